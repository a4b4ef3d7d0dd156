package app.calls;

import android.view.View;

import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import app.dispatch.DispatchTask;

public final class ViewContactClickListener implements View.OnClickListener {

    public final ViewContactActivity activity;
    public final int action;

    public ViewContactClickListener(ViewContactActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        int id = action;
        String contactId;
        switch (id) {
            case 0:
                this.activity.dialog.dismiss();
                break;
            case 1:
                this.activity.dialog.dismiss();
                break;
            // Codes 0, 1 and 2 only dismiss; any other code runs DispatchTask 8 with the contact
            // id on a new thread, which ends with the task, and dismisses without waiting for it.
            default:
                contactId = this.activity.contactId;
                new Thread(new DispatchTask(8, this.activity, contactId)).start();
                this.activity.dialog.dismiss();
                break;
            case 2:
                this.activity.dialog.dismiss();
                break;

        }

    }
}
