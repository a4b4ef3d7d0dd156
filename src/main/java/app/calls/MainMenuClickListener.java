package app.calls;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.ContactDao_Impl;
import app.utils.CallScreenUtils;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.belvetia.contactinfoall.ui.activity.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public MainMenuClickListener(
            final MainActivity activity,
            final int action
    ) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(final View ignoredView) {
        switch (action) {
            case 0: {
                AppOpenAdManager.enabled = false;
                final MainActivity activity = this.activity;
                activity.dialog.dismiss();
                // finishAffinity ends this activity and those below it in the task that share its
                // affinity.
                activity.finishAffinity();
                return;
            }
            case 1: {
                final MainActivity activity = this.activity;
                activity.dialog.dismiss();
                // Each name is probed with getPackageInfo. NameNotFoundException means the package
                // is not installed, and the loop moves on to the next name.
                final String[] rootPackages = {
                        "com.topjohnwu.magisk",
                        "eu.chainfire.supersu",
                        "com.koushikdutta.superuser",
                        "com.noshufou.android.su"
                };
                final int count = rootPackages.length;
                int i = 0;
                // The loop goes through all four names, so with two managers installed the second
                // dialog replaces the first, which is dismissed if it is still showing.
                while (i < count) {
                    final String packageName = rootPackages[i];
                    final android.content.pm.PackageManager packageManager = activity.getPackageManager();
                    try {
                        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        // Two of the names get their own label, picked by a substring of the
                        // package name; the others get a generic label.
                        final String label = packageName.contains("magisk") ? "Magisk" : (packageName.contains("supersu") ? "SuperSU" : "Root Manager");
                        if (activity.dialog != null && activity.dialog.isShowing()) {
                            activity.dialog.dismiss();
                        }
                        activity.dialog = new Dialog(activity.self);

                        final View dialogView = activity.self.getLayoutInflater()
                                .inflate(R.layout.dialog_root_manager, null, false);
                        // missingId tracks the view being looked up. If any lookup returns null,
                        // the nested checks fall through to the throw below, which names that id.
                        int missingId = R.id.btn_dismiss;
                        final TextView dismissButton = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.btn_dismiss);
                        if (dismissButton != null) {
                            missingId = R.id.btn_launch;
                            final TextView launchButton = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.btn_launch);
                            if (launchButton != null) {
                                missingId = R.id.tv_boastString;
                                // This view is checked only for presence and is not passed on.
                                if (com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.tv_boastString) != null) {
                                    missingId = R.id.tv_mainHeading;
                                    final TextView headingText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, R.id.tv_mainHeading);
                                    if (headingText != null) {
                                        final ConstraintLayout root = (ConstraintLayout) dialogView;
                                        // rootAppDialogBinding keeps first = dismiss button, second =
                                        // launch button and third = heading; the casts below rely
                                        // on this order.
                                        activity.rootAppDialogBinding = new ContactDao_Impl(root, dismissButton, launchButton, headingText, 4);
                                        activity.dialog.setContentView(root);
                                        final Window window = activity.dialog.getWindow();
                                        if (window != null) {
                                            // -2 is WRAP_CONTENT for both width and height, so the
                                            // dialog sizes itself to its layout.
                                            window.setLayout(-2, -2);
                                            final Window dialogWindow = activity.dialog.getWindow();
                                            util.WindowUtils.setBackground(
                                                    0,
                                                    dialogWindow
                                            );
                                        }
                                        // Not cancelable, so back presses and outside taps do not
                                        // close it; only its buttons do.
                                        activity.dialog.setCancelable(false);
                                        final TextView messageText = (TextView) activity.rootAppDialogBinding.third;
                                        final String message = activity.getString(R.string.root_manager_detected);
                                        // The label is put directly in front of the resource
                                        // string, with no separator added.
                                        messageText.setText(label + message);
                                        ((TextView) activity.rootAppDialogBinding.first).setOnClickListener(
                                                new MainMenuClickListener(
                                                        activity,
                                                        4
                                                )
                                        );
                                        ((TextView) activity.rootAppDialogBinding.second).setOnClickListener(
                                                new LaunchAppClickListener(
                                                        activity,
                                                        packageName,
                                                        label
                                                )
                                        );
                                        // Shown once for each package found, before moving to the
                                        // next name. Its dismiss button (code 4) only closes it,
                                        // and its launch button starts that package.
                                        activity.dialog.show();
                                        ++i;
                                        continue;
                                    }
                                }
                            }
                        }
                        // Reached only when one of the four views is absent from the layout. The
                        // NameNotFoundException handler does not catch this exception, so it
                        // leaves onClick.
                        throw new NullPointerException(
                                "Missing required view with ID: " + dialogView.getResources().getResourceName(missingId)
                        );
                    } catch (final PackageManager.NameNotFoundException ignored) {
                        ++i;
                    }
                }
                return;
            }
            case 2: {
                final MainActivity activity = this.activity;
                Toast.makeText(
                        activity.self,
                        activity.getString(R.string.disable_developer_options),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }
            case 3: {
                final MainActivity activity = this.activity;
                activity.dialog.dismiss();
                final Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
                );
                activity.startActivity(intent);
                return;
            }
            case 4: {
                activity.dialog.dismiss();
                return;
            }
            default: {
                final MainActivity activity = this.activity;
                activity.dialog.dismiss();
                final String packageName = activity.getPackageName();
                Uri uri = Uri.parse(
                        "market://details?id=" + packageName
                );
                final Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        uri
                );
                activity.startActivity(intent);
            }
        }
    }
}
