package app.coroutine;

import coroutines.ContinuationBase;
import flow.FlowValue;

public final class ContactPresenterContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final ContactPresenter presenter;
    public Object result;
    public FlowValue flow;

    public ContactPresenterContinuation(ContactPresenter presenter, ContinuationBase continuation) {
        super(continuation);
        this.presenter = presenter;
    }

    /**
     * Saves the resumed result and sets the sign bit of label, keeping the lower bits. It then
     * re-enters process with this object.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return ContactPresenter.process(this.presenter, this);
    }
}
