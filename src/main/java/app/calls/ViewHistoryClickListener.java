package app.calls;

import android.view.View;

import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import app.dispatch.DispatchTask;

public final class ViewHistoryClickListener implements View.OnClickListener {
    public final ViewHistoryActivity activity;
    public final int action;

    public ViewHistoryClickListener(ViewHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

            int id = action;
        String contactId;

            // Codes 0 and 1 only dismiss; any other code, such as 2 from the confirm button, runs
            // DispatchTask 9 with the contact id on a new thread, which ends with the task, and
            // dismisses without waiting.
            switch (id) {

                default:
                    contactId = this.activity.contactId;
                    new Thread(new DispatchTask(9, this.activity, contactId)).start();
                    this.activity.dialog.dismiss();
                    break;
                case 0:
                    this.activity.dialog.dismiss();
                    break;
                case 1:
                    this.activity.dialog.dismiss();
                    break;

            }

        }
}
