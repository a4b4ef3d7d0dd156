package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PairFlowContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final Object owner;
    public Object second;
    public Object flow;
    public Object first;

    public PairFlowContinuation(Object combiner, Continuation continuation) {
        super(continuation);
        this.owner = combiner;
    }

    /**
     * Saves the result and sets the sign bit of label, keeping the lower bits. Combine is
     * not re-entered: this throws, since combine is private to its owner.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        throw new IllegalStateException("combine is private to its owner");
    }
}
