/*
 * On completion, opens ViewContactActivity for the contact id held by CallBackActivity, then
 * closes that call-back screen.
 */
package app.calls;

import android.content.Intent;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

public final class ViewContactClickHandler implements ActionCallback {

    public final CallBackActivity activity;

    public ViewContactClickHandler(final CallBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // contactId is read when onComplete runs, not when the handler is built, so it reflects
        // any later change.
        final Intent intent = new Intent(activity.context, ViewContactActivity.class);
        intent.putExtra("contact_id", activity.contactId); // Pass the contact ID
        activity.startActivity(intent);
        activity.finish(); // Close the call screen
    }
}
