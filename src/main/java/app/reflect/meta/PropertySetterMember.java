package app.reflect.meta;

import app.callbacks.SetterBase;

/**
 * Declares no members. It only joins the accessor and setter base types.
 */
public interface PropertySetterMember extends PropertyAccessorBase, SetterBase {
}
