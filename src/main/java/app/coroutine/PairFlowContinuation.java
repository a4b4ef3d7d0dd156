package app.coroutine;

import coroutines.ContinuationBase;
import flow.FlowPair;
import flow.FlowState;

public final class PairFlowContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final FlowCombiner owner;
    public FlowState second;
    public FlowPair flow;
    public FlowState first;

    public PairFlowContinuation(FlowCombiner combiner, ContinuationBase continuation) {
        super(continuation);
        this.owner = combiner;
    }

    /**
     * Saves the result and sets the sign bit of label, keeping the lower bits. Combine is
     * re-entered with a null first argument.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.combine(null, this);
    }
}
