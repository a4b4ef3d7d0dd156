/*
 * Gates user actions behind full-screen ads and keeps all shared state in one static instance.
 * showAd stores the action in closeCallback and runs it at once until clickCount reaches
 * clickLimit. At the limit it opens the loading dialog and posts a task after delaySeconds. That
 * task either loads and shows an ad on demand, or shows the ad that preloadAd cached. The tasks
 * and callbacks write back to the same public fields: they clear the ad slot, zero clickCount, run
 * and clear closeCallback, and with useSequence flip adType between interstitial and app open.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import helpers.ContactHelper;
import databinding.AdLoadingDialogBinding;
import callbacks.ActionCallback;
import util.WindowUtils;
import com.belvetia.contactinfoall.helper.AppOpenAdManager;

/**
 * Process-wide holder of full-screen ad state. closeCallback is the action waiting on the current
 * ad; each path runs it and then clears it.
 */
public final class BackAdManager {
    public static BackAdManager instance;
    /**
     * "i" selects interstitial and "o" app open, compared ignoring case; with useSequence the
     * close paths swap it after every ad turn.
     */
    public String adType;
    public ActionCallback closeCallback;
    /**
     * At most one dialog is tracked: showLoadingDialog dismisses the old one before replacing it,
     * and every path that ends a turn calls dismissLoadingDialog.
     */
    public Dialog loadingDialog;
    public String interstitialId;
    public String appOpenId;
    /**
     * Wait in seconds between opening the loading dialog and loading or showing the ad; converted
     * to milliseconds for postDelayed, so 0 still runs the task after the current call returns.
     */
    public int delaySeconds;
    /**
     * Counts the actions let through since the last ad turn; each pass-through raises it, and it
     * goes back to 0 whenever an ad closes, fails, or is missing at the limit.
     */
    public int clickCount;
    public int clickLimit;
    /**
     * When true, interstitial and app-open turns alternate and preloadAd caches the kind named by
     * adType; when false only interstitials are used on the preload path.
     */
    public boolean useSequence;
    public boolean adsEnabled;
    public boolean preloadEnabled;
    public boolean dialogEnabled;
    /**
     * Single-use ad slots; null means nothing is cached, and the close callbacks set them back to
     * null after each show.
     */
    public InterstitialAd interstitialAd;
    public AppOpenAd appOpenAd;

    /**
     * AppOpenAdManager is re-enabled only when a dialog was actually showing and got dismissed
     * here.
     */
    public final void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            AppOpenAdManager.enabled = true;
        }
    }

    /**
     * Loads only when no interstitial is cached and an id is set. The empty id that getInstance
     * sets means nothing loads.
     */
    public final void loadInterstitial(Context context) {
        if (this.interstitialAd == null) {
            String interstitialId = this.interstitialId;
            if (interstitialId == null || interstitialId.isEmpty()) {
                return;
            }
            // This method stores nothing; the result goes to InterstitialLoadCallback with kind 2
            // and this manager, and a call made before interstitialAd is set starts another load.
            InterstitialAd.load(context, this.interstitialId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 2));
        }
    }

    /**
     * Preloads only when ads and preloading are on. With useSequence, adType picks the kind to
     * cache, and an app-open load is skipped if one is already cached.
     */
    public final void preloadAd(Context context) {
        if (this.adsEnabled && this.preloadEnabled) {
            // Every preload turns the app-open flag back on, including the preloads started by the
            // close paths.
            AppOpenAdManager.enabled = true;
            if (this.useSequence) {
                if (this.adType.equalsIgnoreCase("i")) {
                    loadInterstitial(context);
                    return;
                }
                if (this.adType.equalsIgnoreCase("o") && this.appOpenAd == null) {
                    String appOpenId = this.appOpenId;
                    if (appOpenId == null || appOpenId.isEmpty()) {
                        return;
                    }
                    AppOpenAd.load(context, this.appOpenId, new AdRequest.Builder().build(), new BackAppOpenCacheCallback(this));
                    return;
                }
                return;
            }
            loadInterstitial(context);
        }
    }

    /**
     * Gate for a user action, whose action runs through closeCallback either at once or after an
     * ad. While clickCount differs from clickLimit, a call just increments the counter and runs
     * the action. With clickLimit 2, the calls at counts 0 and 1 pass through and the call at
     * count 2 tries an ad.
     */
    public final void showAd(Activity activity, ActionCallback actionCallback) {
        // Stored before any check, because the deferred load and close callbacks read the action
        // from this field rather than from the argument.
        this.closeCallback = actionCallback;
        if (!this.adsEnabled) {
            actionCallback.onComplete();
            this.closeCallback = null;
            dismissLoadingDialog();
            return;
        }
        // When canShowAds is false, no ad can be shown and the action runs at once.
        if (!ContactHelper.canShowAds(activity)) {
            actionCallback.onComplete(); this.closeCallback = null; return;
        }
        // Preloading off: no cached ad is used. At the limit the ad loads on demand after the delay
        // while the dialog shows.
        if (!this.preloadEnabled) {
            if (this.adType.equalsIgnoreCase("i")) {
                this.closeCallback = actionCallback;
                String interstitialId = this.interstitialId;
                // The on-demand load is skipped if an ad is already cached, the id is missing or
                // the limit is not reached.
                if (this.interstitialAd != null || interstitialId == null || interstitialId.isEmpty() || this.clickCount != this.clickLimit) {
                    // Pass-through: the counter rises and the action runs now; with clickLimit 3
                    // and clickCount 1, the count becomes 2 and no ad is tried.
                    this.clickCount++;
                    ActionCallback callback = this.closeCallback;
                    if (callback != null) {
                        callback.onComplete();
                        this.closeCallback = null;
                    }
                    dismissLoadingDialog();
                    return;
                }
                // At the limit with nothing cached, clickCount is left at the limit; the kind 5
                // close path of FullScreenCloseCallback, which reaches this manager through
                // BackInterstitialLoadTask, sets it back to 0.
                showLoadingDialog(activity);
                // delaySeconds becomes milliseconds; for example, 3 gives 3000.
                new Handler().postDelayed(new BackInterstitialLoadTask(this, activity), this.delaySeconds * 1000L);
                return;
            } else if (this.adType.equalsIgnoreCase("o")) {
                this.closeCallback = actionCallback;
                String appOpenId = this.appOpenId;
                // Same rule as the interstitial branch: an on-demand load happens only with no
                // cached ad, a non-empty id and clickCount at the limit; otherwise the action
                // passes through.
                if (this.appOpenAd == null && appOpenId != null && !appOpenId.isEmpty() && this.clickCount == this.clickLimit) {
                    showLoadingDialog(activity);
                    // After the delay BackAppOpenLoadTask loads the ad, and
                    // BackAppOpenLoadCallback either shows it or, on failure, runs the held
                    // action.
                    new Handler().postDelayed(new BackAppOpenLoadTask(this, activity), this.delaySeconds * 1000L);
                    return;
                }
                this.clickCount++;
                ActionCallback callback = this.closeCallback;
                if (callback != null) {
                    callback.onComplete();
                    this.closeCallback = null;
                }
                dismissLoadingDialog();
                return;
            } else {
                return;
            }
        }
        // Preloading mode uses ads cached by preloadAd.
        if (this.useSequence) {
            if (this.adType.equalsIgnoreCase("i")) {
                showInterstitial(activity);
            } else if (this.adType.equalsIgnoreCase("o")) {
                // A cached app-open ad at the limit is shown by BackDelayedShowTask in mode 1
                // after the delay; its close callback runs the action and resets the count.
                if (this.appOpenAd != null && this.clickCount == this.clickLimit) {
                    showLoadingDialog(activity);
                    new Handler().postDelayed(new BackDelayedShowTask(this, activity, 1), this.delaySeconds * 1000L);
                } else if (this.clickCount == this.clickLimit) {
                    this.clickCount = 0;
                    ActionCallback callback = this.closeCallback;
                    if (callback != null) {
                        callback.onComplete();
                        this.closeCallback = null;
                    }
                    if (this.useSequence) {
                        this.adType = "i";
                    }
                    dismissLoadingDialog();
                    preloadAd(activity);
                } else {
                    this.clickCount++;
                    ActionCallback callback = this.closeCallback;
                    if (callback != null) {
                        callback.onComplete();
                        this.closeCallback = null;
                    }
                    dismissLoadingDialog();
                }
            }
        } else {
            showInterstitial(activity);
        }
    }

    /**
     * Same counting as showAd. At the limit, a cached interstitial is shown after the delay.
     * Without one, the counter resets, the sequence flips to app-open and a new preload starts.
     */
    public final void showInterstitial(Activity activity) {
        if (this.interstitialAd != null && this.clickCount == this.clickLimit) {
            showLoadingDialog(activity);
            // Mode 0 makes BackDelayedShowTask show interstitialAd; its kind 4 close callback
            // later runs the held action.
            new Handler().postDelayed(new BackDelayedShowTask(this, activity, 0), this.delaySeconds * 1000L);
        } else if (this.clickCount == this.clickLimit) {
            this.clickCount = 0;
            ActionCallback actionCallback = this.closeCallback;
            if (actionCallback != null) {
                actionCallback.onComplete();
                this.closeCallback = null;
            }
            if (this.useSequence) {
                this.adType = "o";
            }
            dismissLoadingDialog();
            preloadAd(activity);
        } else {
            this.clickCount++;
            ActionCallback callback = this.closeCallback;
            if (callback != null) {
                callback.onComplete();
                this.closeCallback = null;
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Does nothing when the loading dialog is disabled or the activity is finishing or destroyed.
     * Any earlier dialog is dismissed first, so only one is tracked.
     */
    public final void showLoadingDialog(Activity activity) {
        if (!this.dialogEnabled || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        this.loadingDialog = new Dialog(activity);
        AdLoadingDialogBinding dialogBinding = AdLoadingDialogBinding.inflate(activity.getLayoutInflater());
        this.loadingDialog.setContentView(dialogBinding.root);
        if (this.loadingDialog.getWindow() != null) {
            this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowUtils.setBackground(0, this.loadingDialog.getWindow());
        }
        // Back presses cannot close it, so it stays up until one of the turn-ending paths calls
        // dismissLoadingDialog.
        this.loadingDialog.setCancelable(false);
        // The activity state is checked again right before show().
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.loadingDialog.show();
    }

    /**
     * Created on first use. Defaults are interstitial type, empty ids, which block loading, zero
     * delay and zero clicks.
     */
    public static BackAdManager getInstance() {
        if (instance == null) {
            BackAdManager backAdManager = new BackAdManager();
            backAdManager.adType = "i";
            backAdManager.interstitialId = "";
            backAdManager.appOpenId = "";
            backAdManager.delaySeconds = 0;
            backAdManager.clickCount = 0;
            // adsEnabled, preloadEnabled, useSequence, dialogEnabled and clickLimit keep their
            // Java defaults of false and 0, so until they are configured showAd runs every action
            // at once.
            instance = backAdManager;
        }
        return instance;
    }
}
