/*
 * Annotated element returned by CallableMember.getReturnType and declaring no members of its own.
 */
package app.reflect.meta;

public interface TypeMember extends kotlin.reflect.KAnnotatedElement {
}
