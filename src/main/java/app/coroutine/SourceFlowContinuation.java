package app.coroutine;

import coroutines.ContinuationBase;

public final class SourceFlowContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final FlowOperator owner;
    public ContactPresenter target;
    public FlowOperator source;
    public boolean flag;

    public SourceFlowContinuation(FlowOperator operator, ContinuationBase continuation) {
        super(continuation);
        this.owner = operator;
    }

    /**
     * Saves the result and sets the sign bit of label. Collect is re-entered with a null first
     * argument and this object.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
