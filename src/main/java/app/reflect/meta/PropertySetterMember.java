/*
 * Joins Kotlin's mutable-property Setter with Function2 and declares nothing of its own.
 */
package app.reflect.meta;

import kotlin.jvm.functions.Function2;

public interface PropertySetterMember extends kotlin.reflect.KMutableProperty.Setter, Function2 {
}
