package app.calls;

import android.content.Context;
import android.content.Intent;

import helpers.ContactHelper;

import com.belvetia.contactinfoall.ui.activity.MakeDefaultActivity;

/**
 * Base activity that wraps its base context and, on resume, opens MakeDefaultActivity
 * and closes the task when the default-app check fails.
 */
public abstract class DefaultAppActivity extends androidx.appcompat.app.AppCompatActivity {
    public final DefaultAppActivity activity = this;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(ContactHelper.wrapContext(context));
    }

    /**
     * This check runs on every resume. When ContactHelper.isDefaultDialer returns false,
     * MakeDefaultActivity is started, and finishAffinity then closes this activity and the ones
     * below it in the task.
     */
    @Override
    public void onResume() {
        super.onResume();
        DefaultAppActivity activity = this.activity;
        
        if (!ContactHelper.isDefaultDialer(activity)) {
            activity.startActivity(new Intent(activity, MakeDefaultActivity.class));
            activity.finishAffinity();
        }
    }
}
