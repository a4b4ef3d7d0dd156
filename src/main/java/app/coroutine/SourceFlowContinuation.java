/*
 * Continuation state for a suspending collect on owner. On resume it stores the result, sets
 * label's sign bit to flag the resumption while keeping the lower state bits, and calls
 * owner.collect again with a null collector and itself.
 */
package app.coroutine;

import androidx.room.TriggerBasedInvalidationTracker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class SourceFlowContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final Flow owner;
    public TriggerBasedInvalidationTracker target;
    public Flow source;
    public boolean flag;

    public SourceFlowContinuation(Flow operator, Continuation continuation) {
        super(continuation);
        this.owner = operator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
