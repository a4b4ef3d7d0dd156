/*
 * CallableMember for functions that is also a Kotlin Function and adds external, infix, inline and
 * operator flags.
 */
package app.reflect.meta;

import kotlin.Function;

public interface FunctionMember extends CallableMember, Function {
    @Override // app.reflect.meta.CallableMember
    boolean isSuspend();

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();
}
