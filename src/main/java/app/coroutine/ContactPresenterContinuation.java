package app.coroutine;

import androidx.room.TriggerBasedInvalidationTracker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactPresenterContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final TriggerBasedInvalidationTracker tracker;
    public Object result;
    public Object flow;

    public ContactPresenterContinuation(TriggerBasedInvalidationTracker tracker, Continuation continuation) {
        super(continuation);
        this.tracker = tracker;
    }

    /**
     * Saves the resumed result and sets the sign bit of label, keeping the lower bits. It then
     * throws, since notifyInvalidation is private to TriggerBasedInvalidationTracker.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        throw new IllegalStateException("notifyInvalidation is private to TriggerBasedInvalidationTracker");
    }
}
