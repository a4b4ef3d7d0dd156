/*
 * Joins Kotlin's property Getter with Function1 and declares nothing of its own.
 */
package app.reflect.meta;

import kotlin.jvm.functions.Function1;

public interface PropertyGetterMember extends kotlin.reflect.KProperty.Getter, Function1 {
}
