/*
 * Handles taps on contact and phone items. It takes a plain RecyclerView.Adapter and Object item
 * and casts them differently for each action code. Code 0 dials a ContactData number through the
 * RecycleBinAdapter's presenter as a Dispatcher. Code 1 places a PhoneItem call from the
 * ViewContactActivity reached through that presenter as a ViewContactRingtoneListener, once call
 * permissions are granted. Any other code shows an ad on a ContactsAdapter's context, passing an
 * ActionHandler built from this listener with code 2.
 */
package app.calllog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import ads.AdManager;

import app.adapter.Dispatcher;
import app.calls.ViewContactRingtoneListener;
import app.handlers.ActionHandler;
import helpers.ContactHelper;

import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int action;

    public ContactClickListener(RecyclerView.Adapter adapter, Object item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0:
                // Each action code fixes the adapter, presenter and item types. A listener built
                // with a code that does not match those types fails here with a
                // ClassCastException.
                Dispatcher presenter = (Dispatcher) ((RecycleBinAdapter) adapter).presenter;
                presenter.callNumber(((ContactData) item).getPhoneNumber());
                break;
            case 1: {
                ViewContactRingtoneListener listener = (ViewContactRingtoneListener)
                        ((RecycleBinAdapter) adapter).presenter;
                String phoneNumber = ((PhoneItem) item).getPhoneNumber();

                ViewContactActivity activity = listener.activity;

                // Both CALL_PHONE and ANSWER_PHONE_CALLS must be granted. If either is missing,
                // both are requested together with request code 1, and this tap places no call.
                if (
                        androidx.core.content.ContextCompat.checkSelfPermission(
                                activity.self, android.Manifest.permission.CALL_PHONE) ==
                                PackageManager.PERMISSION_GRANTED &&

                                androidx.core.content.ContextCompat.checkSelfPermission(
                                        activity.self,
                                        android.Manifest.permission.ANSWER_PHONE_CALLS) ==
                                        PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    ContactHelper.placeCall(activity.self, phoneNumber);
                } else {
                    // Request the missing permissions
                    androidx.core.app.ActivityCompat.requestPermissions(
                            activity.self,
                            new String[]{
                                    android.Manifest.permission.CALL_PHONE,
                                    android.Manifest.permission.ANSWER_PHONE_CALLS},
                            1
                    );
                }

                break;
            }

            // Default: show an ad, then run the follow-up action
            default: {
                // The adapter's context is cast to Activity, so this code needs a ContactsAdapter
                // built with an Activity.
                AdManager.getInstance()
                        .showAd((Activity) ((ContactsAdapter)adapter).context,
                                new ActionHandler(this, 2)
                        );

                break;
            }
        }
    }

}
