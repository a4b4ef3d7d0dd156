/*
 * Runs a contacts export as a chain of runnables. The worker kind reads vCards from the fragment
 * and writes them to one file, then posts progress and the outcome through the fragment's
 * main-thread handler. There the other kinds show or close the dialog and show a toast. Every kind
 * except 0 and 4 takes the ending path, and only kind 5 reports success.
 */
package app.contacts2;

import android.os.Environment;
import android.widget.Toast;

import com.belvetia.contactinfoall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dispatch.DispatchResult;

/**
 * Export steps of the settings fragment. Kind 0 is the export worker (off the main thread), 4 shows
 * the progress dialog, 5 ends a finished export and 6 a failed one.
 */
public final class ExportStep implements Runnable {
    public final SettingsFragment fragment;
    public final int kind;

    public ExportStep(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Writes every card into a new .vcf in the public Download folder, posting the
                // share written so far to the progress dialog after each card.
                try {
                    ArrayList<String> cards = fragment.readContactsAsVCards();
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // The result of mkdirs is ignored. If the folder cannot be made, opening the
                    // stream below throws and the failure path runs.
                    dir.mkdirs();
                    // Locale.US keeps the stamp in ASCII digits, and its one-second resolution
                    // gives each export a time-ordered name.
                    String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    File file = new File(dir, "contacts_" + stamp + ".vcf");
                    // try-with-resources closes the file even when a write throws.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        for (int i = 0; i < cards.size(); i++) {
                            out.write(cards.get(i).getBytes(StandardCharsets.UTF_8));
                            // The float division keeps progress from sticking at 0. With 3 cards,
                            // the posts are 33, 66 and 100. With no cards the loop never runs, so
                            // no progress is posted and the export still ends as done.
                            int progress = (int) (((i + 1) / (float) cards.size()) * 100f);
                            fragment.mainHandler.post(new DispatchResult(fragment, progress, 4));
                        }
                    }
                    // Reached only after the stream has closed, so the file is complete when
                    // success is reported.
                    fragment.postExportDone();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one from reading the cards, is reported as kind 6
                    // on the main thread.
                    fragment.mainHandler.post(new ExportStep(fragment, 6));
                }
                break;
            }
            case 4:
                // There is no null check here, unlike the ending path, so the dialog must exist
                // before this kind runs.
                fragment.dialog.show();
                break;
            default: {
                // The isShowing check lets the ending run even after the dialog has already been
                // closed.
                if (fragment.dialog != null && fragment.dialog.isShowing()) fragment.dialog.dismiss();
                // Every kind that reaches here other than 5 reports failure.
                int message = kind == 5 ? R.string.export_done : R.string.export_failed;
                Toast.makeText(fragment.requireContext(), fragment.getString(message), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
