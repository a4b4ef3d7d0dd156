/*
 * Property read by receiver directly, as its delegate, or through its getter; also a Function1.
 */
package app.reflect.meta;

import kotlin.jvm.functions.Function1;

public interface PropertyMember extends PropertyDescriptorMember, Function1 {
    Object get(Object receiver);

    Object getDelegate(Object receiver);

    PropertyGetterMember getGetter();
}
