/*
 * Handles taps from call log rows, choosing the work by the action code given at construction.
 * Action 0 (the info icon) asks AdManager to show an ad on the adapter's context cast to Activity,
 * passing a Dispatcher built from this listener with code 2. Any other code dials the item's
 * number through the adapter's callManager.
 */
package app.calllog;

import android.app.Activity;
import android.view.View;

import ads.AdManager;

import app.adapter.Dispatcher;

import com.belvetia.contactinfoall.model.CallLogItem;

public final class CallLogClickListener implements View.OnClickListener {
    public final int action;
    public final CallLogItem item;
    public final CallLogAdapter adapter;

    public CallLogClickListener(CallLogAdapter adapter, CallLogItem item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AdManager.getInstance().showAd((Activity) adapter.context, new Dispatcher(this, 2));
                break;
            }
            default:
                adapter.callManager.callNumber((item.getNumber()));
        }
    }
}
