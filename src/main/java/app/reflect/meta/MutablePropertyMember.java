/*
 * Property member that adds a PropertySetterMember for writing its value.
 */
package app.reflect.meta;

public interface MutablePropertyMember extends PropertyMember, PropertyDescriptorMember {
    PropertySetterMember getSetter();
}
