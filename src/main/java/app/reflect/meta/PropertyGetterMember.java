package app.reflect.meta;

import app.callbacks.AttachmentCallback;

/**
 * Declares no members of its own beyond its two parent types.
 */
public interface PropertyGetterMember extends PropertyBase, AttachmentCallback {
}
