/*
 * One type serves two callers. As the import launcher's result callback it ignores kind and starts
 * an import from the returned file; as an ad callback, onComplete uses kind to choose a screen.
 * SettingsFragment registers kind 0 for the launcher and passes kinds 1 and 2 to AdManager.showAd.
 */
package app.contacts2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;

import app.dispatch.DispatchTask;

/**
 * Kind 0 receives the file picked for import; as an ad callback kind 1 opens the theme screen and
 * any other kind the recycle bin.
 */
public final class ResultAction implements ActivityResultCallback<ActivityResult>, ActionCallback {
    public final SettingsFragment fragment;
    public final int kind;

    public ResultAction(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled picker, or one that returns no file, imports nothing.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // The progress dialog is set up before the worker thread starts, the same order
        // exportContacts uses.
        fragment.showProgressDialog(fragment.getString(R.string.import_progress_title));
        // DispatchTask 11 reads the file off the main thread and posts progress, then
        // ImportResultAction 6 (done) or 7 (failed).
        new Thread(new DispatchTask(11, fragment, uri)).start();
    }

    @Override
    public final void onComplete() {
        // Kind 1 opens the theme screen; kind 2, and any value other than 1, opens the recycle
        // bin.
        Class<?> screen = kind == 1 ? ThemeActivity.class : RecycleBinActivity.class;
        fragment.startActivity(new Intent(fragment.requireContext(), screen));
    }
}
