package app.reflect.meta;

import app.core.AnnotatedBase;

/**
 * Function view that adds external, infix, inline and operator flags to the callable flags.
 */
public interface FunctionMember extends CallableMember, AnnotatedBase {
    @Override // app.reflect.meta.CallableMember
    boolean isSuspend();

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();
}
