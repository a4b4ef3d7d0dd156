/*
 * Asks the user to make this app the default phone app and forwards to MainActivity once it is.
 * onCreate binds the layout and registers the result launcher, then starts MainActivity and
 * finishes if the dialer role is already held. The action button requests the role through
 * RoleManager on API 29 and later, or through the telecom change-default-dialer intent on older
 * versions, and the launcher's result goes to an ActionHandler. The link button opens the stored
 * privacy-policy address.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import bindings.ErrorDialogBinding;

import androidx.core.view.ViewCompat;

import app.handlers.ActionHandler;

import helpers.ContactHelper;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;

import java.util.WeakHashMap;

public class MakeDefaultActivity extends AppCompatActivity implements View.OnClickListener {
    public final MakeDefaultActivity self = this;
    /**
     * Registered in onCreate and launched from onClick, so it exists before any click can arrive.
     */
    public ActivityResultLauncher<Intent> launcher;
    public static final int DEFAULT_CODE = 0;

    public ErrorDialogBinding binding;


    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContactHelper.wrapContext(newBase));
    }


    /**
     * If the privacy_policy preference is empty or missing, the link button does nothing.
     * Otherwise the page is first tried in Chrome; when that package cannot take the intent, the
     * package restriction is dropped so any browser can open it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.linkButton) {
            String privacyPolicy = ((SharedPreferences) AppSettings.getInstance().preferences).getString("privacy_policy", "");
            if (privacyPolicy == null || privacyPolicy.isEmpty()) {
                return;
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(privacyPolicy));
            intent.setPackage("com.android.chrome");
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
                startActivity(intent);
                return;
            }
        } else if (id == R.id.actionButton) {
            // Already the default dialer, so the user goes straight to the main screen instead of
            // being asked again.
            if (ContactHelper.isDefaultDialer(this.self)) {
                startActivity(new Intent(this.self, MainActivity.class));
                finish();
                return;
            } else if (Build.VERSION.SDK_INT >= 29) {
                Intent createRoleIntent = ((RoleManager) getSystemService(Context.ROLE_SERVICE)).createRequestRoleIntent(RoleManager.ROLE_DIALER);
                this.launcher.launch(createRoleIntent);
                return;
            } else {
                TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                // With no TelecomManager, or with this package already the default, there is
                // nothing to request.
                if (telecomManager == null || getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                    return;
                }
                Intent changeDialerIntent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
                changeDialerIntent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", getPackageName());
                this.launcher.launch(changeDialerIntent);
                return;
            }
        }

    }

    /**
     * Views are checked in the order link, action, logo, title, description. missingId for title
     * and description is assigned only after those lookups fail, so the throw names the first
     * missing view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(MakeDefaultActivity.this);
        View root = getLayoutInflater().inflate(R.layout.activity_dialer, null, false);
        int missingId = R.id.linkButton;
        TextView linkView = AppUtils.findChildViewById(root, R.id.linkButton);
        if (linkView != null) {
            missingId = R.id.actionButton;
            TextView actionView = AppUtils.findChildViewById(root, R.id.actionButton);
            if (actionView != null) {
                missingId = R.id.logoImage;
                if (AppUtils.findChildViewById(root, R.id.logoImage) != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                    if (AppUtils.findChildViewById(root, R.id.title) != null) {
                        if (AppUtils.findChildViewById(root, R.id.description) != null) {
                            this.binding = new ErrorDialogBinding(constraintLayout, linkView, actionView);
                            setContentView(constraintLayout);
                            View mainView = findViewById(R.id.mainView);
                            WindowInsetsListener insetsListener = new WindowInsetsListener(15);
                            ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
                            ContactHelper.setupActivity(this.self);

                            // registerForActivityResult must be called before the activity is
                            // started, which doing it in onCreate satisfies; results are handed to
                            // the ActionHandler.
                            this.launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionHandler(this, 11));


                            // When the role is already held, the main screen starts and this one
                            // finishes; the listeners below are still set during this call.
                            if (ContactHelper.isDefaultDialer(this.self)) {
                                startActivity(new Intent(this.self, MainActivity.class));
                                finish();
                            }

                            this.binding.linkButton.setOnClickListener(this);
                            this.binding.actionButton.setOnClickListener(this);
                            return;
                        }
                        missingId = R.id.description;
                    } else {
                        missingId = R.id.title;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }


}
