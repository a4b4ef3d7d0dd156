/*
 * Lists the app's languages with flags, marks the stored choice, and on Continue saves the marked
 * language as the app locale and moves on behind an ad. The rows and the adapter share state with
 * this screen: the adapter's click listener writes languageCode and languagePosition, and onClick
 * reads both. A native ad fills the ad container when the stored remote settings ask for one.
 */
package com.belvetia.contactinfoall.ui.activity;

import ads.AdManager;
import ads.NativeAdManager;

import app.adapter.Dispatcher;
import app.calllog.LanguageAdapter;
import app.handlers.ActionHandler;
import app.listeners.WindowInsetsListener;

import databinding.AdContainerBinding;

import helpers.ContactHelper;

import settings.AppSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.LanguageModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

/**
 * First-run language choice, also opened again from Settings. A tap on a row only marks it (the
 * language adapter's click listener writes languageCode and languagePosition here); Continue
 * stores the choice, then goes on to MainActivity behind the ad gate (Dispatcher kind 9).
 * MainActivity opens this screen while "is_lang_select" is false.
 */
public class LanguageSelectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A named reference to this activity, passed to the helpers and ad managers that take the
     * activity itself.
     */
    public final LanguageSelectionActivity self = this;
    public Context activityContext;
    /** Locale code of the marked row (the click listener stores the code under this name). */
    public String languageCode;
    /**
     * Index into languages of the marked row; onCreate clamps the stored value into range.
     */
    public int languagePosition;
    public ArrayList<LanguageModel> languages;
    public LanguageAdapter adapter;
    public TextView doneButton;

    /**
     * Not a DefaultAppActivity: the language comes before the default-dialer request, so this
     * screen must stay up while the app is not yet the default dialer. It still opens in the
     * language chosen so far.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContactHelper.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View root = getLayoutInflater().inflate(R.layout.activity_language_selection, null, false);
        AdContainerBinding adContainer = AdContainerBinding.bind(ThemeActivity.requireView(root, R.id.adContainer));
        RecyclerView languageList = (RecyclerView) ThemeActivity.requireView(root, R.id.languageList);
        doneButton = (TextView) ThemeActivity.requireView(root, R.id.doneButton);
        setContentView(root);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new WindowInsetsListener(13));
        ContactHelper.setupActivity(self);
        activityContext = this;

        // The names and codes are parallel arrays; the flags follow the same order.
        String[] names = getResources().getStringArray(R.array.language_names);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        int[] flags = {R.drawable.flag_english, R.drawable.flag_hindi, R.drawable.flag_spanish,
                R.drawable.flag_french, R.drawable.flag_german, R.drawable.flag_portuguese};
        languages = new ArrayList<>();
        // The loop runs over names, so codes must have at least as many entries, and flags covers
        // only six names. A seventh name would throw ArrayIndexOutOfBoundsException at flags[i].
        for (int i = 0; i < names.length; i++) {
            languages.add(new LanguageModel(flags[i], names[i], codes[i]));
        }

        // The stored choice is marked again; on the first run that is the first row (English).
        languagePosition = AppSettings.getInstance().preferences.getInt("selected_language_position", 0);
        // A stored position outside the list falls back to the first row: with six languages, a
        // stored 9 or -1 becomes 0.
        if (languagePosition < 0 || languagePosition >= languages.size()) {
            languagePosition = 0;
        }
        languageCode = languages.get(languagePosition).getCode();

        adapter = new LanguageAdapter();
        adapter.context = this;
        adapter.languages = languages;
        // One flag per row, with only the marked row true, and selectedPosition points at the same
        // row.
        adapter.checkedStates = new boolean[languages.size()];
        adapter.checkedStates[languagePosition] = true;
        adapter.selectedPosition = languagePosition;
        // Holder only: the row click listener reaches this screen through listener.target.
        adapter.listener = new ActionHandler(this, 1);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(adapter);

        // Native ad, as the remote settings (ads_data) ask for this screen.
        String adType = AppSettings.getInstance().preferences.getString("language_selection_activity_ad_type", "");
        boolean adStart = AppSettings.getInstance().preferences.getBoolean("language_selection_activity_ad_start", false);
        if (!adType.isEmpty() && adStart) {
            ShimmerFrameLayout shimmer = null;
            // Type matching ignores case. An unknown type leaves shimmer null but still asks for
            // the ad with that type.
            if (adType.equalsIgnoreCase("large")) {
                shimmer = adContainer.largeAdShimmer;
            } else if (adType.equalsIgnoreCase("medium")) {
                shimmer = adContainer.mediumAdShimmer;
            } else if (adType.equalsIgnoreCase("small")) {
                shimmer = adContainer.smallAdShimmer;
            } else if (adType.equalsIgnoreCase("video")) {
                shimmer = adContainer.videoAdShimmer;
            }
            NativeAdManager.getInstance().showNativeAd(self, adContainer.adFrame, shimmer, adType);
        }

        doneButton.setOnClickListener(this);
    }

    /**
     * Continue: the marked language is stored (its name for the Settings row, its code as the app
     * locale that ContactHelper.wrapContext applies to every screen from now on), then MainActivity
     * follows once the ad gate lets it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.doneButton) {
            // The name is taken from the row at languagePosition, and the code from languageCode.
            LanguageModel language = languages.get(languagePosition);
            AppSettings settings = AppSettings.getInstance();
            settings.putString("language_name", language.getLang());
            // The code is written under both selected_lang and locale.
            settings.putString("selected_lang", languageCode);
            settings.putString("locale", languageCode);
            // putInt takes the value first and the key second.
            settings.putInt(languagePosition, "selected_language_position");
            // Setting is_lang_select to true stops MainActivity from opening this screen again on
            // later starts.
            settings.putBoolean("is_lang_select", true);
            // The ad manager runs Dispatcher kind 9 after the ad, which leads on to MainActivity.
            AdManager.getInstance().showAd(self, new Dispatcher(this, 9));
        }
    }
}
