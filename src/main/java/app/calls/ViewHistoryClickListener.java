package app.calls;

import android.view.View;

import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import java.util.concurrent.Executors;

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
            // DispatchTask 9 with the contact id in the background and dismisses without waiting.
            switch (id) {

                default:
                    contactId = this.activity.contactId;
                    Executors.newSingleThreadExecutor().execute(new DispatchTask(9, this.activity, contactId));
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
