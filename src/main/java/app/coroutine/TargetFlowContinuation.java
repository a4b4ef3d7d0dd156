/*
 * Continuation state for a suspending emit on owner. On resume it stores the result, sets label's
 * sign bit while keeping the lower state bits, and re-enters owner.emit with a null value and
 * itself as continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class TargetFlowContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final FlowCollector owner;
    public FlowCollector source;
    public Object state;
    public Object flow;
    public Object first;

    public TargetFlowContinuation(FlowCollector operator, Continuation continuation) {
        super(continuation);
        this.owner = operator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
