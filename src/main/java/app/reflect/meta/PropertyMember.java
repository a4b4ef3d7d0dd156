package app.reflect.meta;

import app.callbacks.AttachmentCallback;

/**
 * Read-only property view. get and getDelegate take the receiver object.
 */
public interface PropertyMember extends PropertyDescriptorMember, AttachmentCallback {
    Object get(Object receiver);

    Object getDelegate(Object receiver);

    PropertyGetterMember getGetter();
}
