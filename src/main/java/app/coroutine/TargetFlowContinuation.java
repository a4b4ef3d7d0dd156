package app.coroutine;

import coroutines.ContinuationBase;
import flow.FlowTarget;

public final class TargetFlowContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final FlowOperator owner;
    public FlowOperator source;
    public Object state;
    public FlowTarget flow;
    public Object first;

    public TargetFlowContinuation(FlowOperator operator, ContinuationBase continuation) {
        super(continuation);
        this.owner = operator;
    }

    /**
     * Saves the result and sets the sign bit of label, keeping the lower bits. Emit is re-entered
     * with a null first argument.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
