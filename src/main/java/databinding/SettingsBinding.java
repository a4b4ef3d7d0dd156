/*
 * Holds the settings screen: the root and one LinearLayout row for each setting, thirteen rows in
 * all, including back, language, sort, name format, import and export. The screen gives the rows
 * their behaviour. The constructor only stores the views it is passed into final fields, so the
 * rows must be found before the binding is built.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of fragment_settings: one clickable row per setting and the current language label.
 */
public final class SettingsBinding {
    public final ConstraintLayout root;
    /**
     * Each row is typed as LinearLayout, so code that needs a row's label or icon has to look
     * inside the row.
     */
    public final LinearLayout btnBack, btnCallBackScreen, btnContacts, btnExport, btnImport, btnLanguage,
            btnNameFormat, btnPrivacyPolicy, btnRate, btnScreen, btnShare, btnSort, btnView;

    public SettingsBinding(ConstraintLayout root, LinearLayout btnBack, LinearLayout btnCallBackScreen,
                       LinearLayout btnContacts, LinearLayout btnExport, LinearLayout btnImport,
                       LinearLayout btnLanguage, LinearLayout btnNameFormat, LinearLayout btnPrivacyPolicy,
                       LinearLayout btnRate, LinearLayout btnScreen, LinearLayout btnShare, LinearLayout btnSort,
                       LinearLayout btnView, TextView tvLanguage) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnCallBackScreen = btnCallBackScreen;
        this.btnContacts = btnContacts;
        this.btnExport = btnExport;
        this.btnImport = btnImport;
        this.btnLanguage = btnLanguage;
        this.btnNameFormat = btnNameFormat;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnRate = btnRate;
        this.btnScreen = btnScreen;
        this.btnShare = btnShare;
        this.btnSort = btnSort;
        this.btnView = btnView;
    }
}
