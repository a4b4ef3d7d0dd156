/*
 * Callable member in the style of Kotlin reflection: it is invoked positionally or by a parameter
 * map, and reports its name, parameters, TypeMember return type and modifiers.
 */
package app.reflect.meta;

import java.util.List;
import java.util.Map;

public interface CallableMember extends kotlin.reflect.KAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map args);

    String getName();

    List getParameters();

    TypeMember getReturnType();

    List getTypeParameters();

    kotlin.reflect.KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
