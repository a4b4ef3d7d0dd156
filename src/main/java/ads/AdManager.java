/*
 * Holds one shared ad state for interstitial and app open ads and decides, on each showAd call,
 * whether to show an ad or just complete the caller's action. A counter compared with frequency
 * gates each attempt. With preloadEnabled the ad comes from a field filled earlier by preloadAd;
 * otherwise showAd shows the loading dialog and, after delaySeconds, starts the load through
 * InterstitialLoadTask or AppOpenLoadTask. With rotationEnabled, adType switches between "i" and
 * "o" when a slot passes with no cached ad. When an ad is attempted, the stored callback and
 * dialog stay in place for later ad events to complete and dismiss.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import callbacks.ActionCallback;
import helpers.ContactHelper;
import databinding.AdLoadingDialogBinding;
import util.WindowUtils;

public final class AdManager {
    /**
     * Set by showAd; every path in this class that calls onComplete sets it to null afterwards, so
     * a later ad event finds nothing left to complete.
     */
    public ActionCallback callback;
    public boolean enabled;
    public boolean preloadEnabled;
    public Dialog loadingDialog;
    public static AdManager instance;
    public boolean dialogEnabled;
    public boolean rotationEnabled;
    /**
     * Compared ignoring case against "i" (interstitial) and "o" (app open); getInstance starts it
     * at "i".
     */
    public String adType;
    public AppOpenAd appOpenAd;
    public InterstitialAd interstitialAd;
    public String appOpenUnitId;
    /**
     * Calls counted since the last reset; an ad is attempted only when it equals frequency.
     */
    public int counter;
    public int delaySeconds;
    public String interstitialUnitId;
    /**
     * With frequency 2, the calls that meet counter 0 and 1 just complete and raise it to 2, and
     * the third call attempts an ad; with 0 the first call does.
     */
    public int frequency;

    /**
     * Creates the instance lazily with empty unit ids and a zero counter and delay; the boolean
     * switches keep Java's default false, so nothing loads or shows until a caller turns them on.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            AdManager adManager = new AdManager();
            adManager.adType = "i";
            adManager.interstitialUnitId = "";
            adManager.appOpenUnitId = "";
            adManager.delaySeconds = 0;
            adManager.counter = 0;
            instance = adManager;
        }
        return instance;
    }

    /**
     * Only a dialog that is showing is dismissed, and only then is AppOpenAdManager.enabled set
     * back to true; a null or hidden dialog leaves the flag as it is.
     */
    public final void dismissDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
            AppOpenAdManager.enabled = true;
        }
    }

    /**
     * With rotation only the type named by adType is requested; without it, always an
     * interstitial. Both enabled and preloadEnabled must be set.
     */
    public final void preloadAd(Context context) {
        if (!this.enabled) return;
        if (!this.preloadEnabled) return;
        AppOpenAdManager.enabled = true;
        if (this.rotationEnabled) {
            if (this.adType.equalsIgnoreCase("i")) {
                loadInterstitial(context);
            } else if (this.adType.equalsIgnoreCase("o")) {
                // No new request while an app open ad is cached or without a unit id;
                // AppOpenCacheCallback stores the result or clears the field.
                if (this.appOpenAd != null) return;
                String unitId = this.appOpenUnitId;
                if (unitId == null || unitId.isEmpty()) return;
                AppOpenAd.load(context, appOpenUnitId, new AdRequest.Builder().build(), new AppOpenCacheCallback(this));
            }
        } else {
            loadInterstitial(context);
        }
    }

    /**
     * Skips the request while an interstitial is cached or the unit id is null or empty; the
     * result goes to InterstitialLoadCallback in mode 0.
     */
    public final void loadInterstitial(Context context) {
        if (interstitialAd != null) return;
        String unitId = this.interstitialUnitId;
        if (unitId == null || unitId.isEmpty()) return;
        InterstitialAd.load(context, interstitialUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 0));
    }

    /**
     * Builds a non-cancelable, full-width dialog in place of any current one; does nothing when
     * dialogEnabled is off or the activity is null, finishing or destroyed.
     */
    public final void showLoadingDialog(Activity activity) {
        if (!this.dialogEnabled) return;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        dismissDialog();
        Dialog dialog = new Dialog(activity);
        this.loadingDialog = dialog;
        AdLoadingDialogBinding dialogBinding = AdLoadingDialogBinding.inflate(activity.getLayoutInflater());
        this.loadingDialog.setContentView(dialogBinding.root);
        if (this.loadingDialog.getWindow() != null) {
            this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowUtils.setBackground(0, this.loadingDialog.getWindow());
        }
        this.loadingDialog.setCancelable(false);
        // Checked again just before show, since showing a dialog for a finishing or destroyed
        // activity can throw.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        this.loadingDialog.show();
    }

    /**
     * The callback is stored first so later ad events can complete it. With ads disabled it
     * completes at once, and so it does when canShowAds is false, since no ad can be shown then.
     */
    public final void showAd(Activity activity, ActionCallback actionCallback) {
        this.callback = actionCallback;
        if (!this.enabled) {
            actionCallback.onComplete();
            this.callback = null;
            dismissDialog();
            return;
        }
        if (!ContactHelper.canShowAds(activity)) { actionCallback.onComplete(); this.callback = null; return; }
        // With preloadEnabled, ads come from the preload cache. Otherwise the ad is loaded on
        // demand, after the delay, and shown as soon as it loads.
        if (this.preloadEnabled) {
            if (this.rotationEnabled) {
                if (this.adType.equalsIgnoreCase("i")) {
                    showInterstitial(activity);
                } else if (this.adType.equalsIgnoreCase("o")) {
                    // A cached app open ad at the slot is shown by DelayedShowTask with kind 1
                    // once the dialog has been up for delaySeconds.
                    if (this.appOpenAd != null && this.counter == this.frequency) {
                        showLoadingDialog(activity);
                        new Handler().postDelayed(new DelayedShowTask(this, activity, 1), this.delaySeconds * 1000L);
                        return;
                    } else {
                        int count = this.counter;
                        // At the slot with nothing cached, the counter resets, the action
                        // completes, rotation moves to interstitials, and preloadAd then requests
                        // one.
                        if (count == this.frequency) {
                            this.counter = 0;
                            ActionCallback pendingCallback = this.callback;
                            if (pendingCallback != null) {
                                pendingCallback.onComplete();
                                this.callback = null;
                            }
                            if (this.rotationEnabled) this.adType = "i";
                            dismissDialog();
                            preloadAd(activity);
                            return;
                        } else {
                            // Below the slot the call only counts toward it; for example counter 0
                            // with frequency 3 becomes 1 and the action completes.
                            this.counter = count + 1;
                            ActionCallback pendingCallback = this.callback;
                            if (pendingCallback != null) {
                                pendingCallback.onComplete();
                                this.callback = null;
                            }
                            dismissDialog();
                            return;
                        }
                    }
                } else {
                    return;
                }
            } else {
                showInterstitial(activity);
                return;
            }
        } else if (this.adType.equalsIgnoreCase("i")) {
            // On demand, a load is scheduled only when no interstitial is cached, a unit id is set
            // and the counter is at the slot; the counter is not reset here.
            this.callback = actionCallback;
            if (this.interstitialAd == null) {
                String unitId = this.interstitialUnitId;
                if ((unitId != null && !unitId.isEmpty()) && this.counter == this.frequency) {
                    showLoadingDialog(activity);
                    new Handler().postDelayed(new InterstitialLoadTask(this, activity), this.delaySeconds * 1000L);
                    return;
                }
            }
            // Every other case, including a cached interstitialAd, counts the call and completes
            // the action without showing anything.
            this.counter++;
            ActionCallback pendingCallback = this.callback;
            if (pendingCallback != null) {
                pendingCallback.onComplete();
                this.callback = null;
            }
            dismissDialog();
        } else if (this.adType.equalsIgnoreCase("o")) {
            this.callback = actionCallback;
            if (this.appOpenAd == null) {
                String unitId = this.appOpenUnitId;
                if ((unitId != null && !unitId.isEmpty()) && this.counter == this.frequency) {
                    showLoadingDialog(activity);
                    new Handler().postDelayed(new AppOpenLoadTask(this, activity), this.delaySeconds * 1000L);
                    return;
                }
            }
            this.counter++;
            ActionCallback pendingCallback = this.callback;
            if (pendingCallback != null) {
                pendingCallback.onComplete();
                this.callback = null;
            }
            dismissDialog();
        }
    }

    /**
     * A cached interstitial at the slot is shown by DelayedShowTask with kind 0; a slot with
     * nothing cached resets the counter and rotates to "o"; any other call is only counted.
     */
    public final void showInterstitial(Activity activity) {
        if (this.interstitialAd != null && this.counter == this.frequency) {
            showLoadingDialog(activity);
            new Handler().postDelayed(new DelayedShowTask(this, activity, 0), this.delaySeconds * 1000L);
        } else {
            int count = this.counter;
            if (count == this.frequency) {
                this.counter = 0;
                ActionCallback pendingCallback = this.callback;
                if (pendingCallback != null) {
                    pendingCallback.onComplete();
                    this.callback = null;
                }
                // Without rotation adType stays, so preloadAd below requests another interstitial.
                if (this.rotationEnabled) this.adType = "o";
                dismissDialog();
                preloadAd(activity);
            } else {
                this.counter = count + 1;
                ActionCallback pendingCallback = this.callback;
                if (pendingCallback != null) {
                    pendingCallback.onComplete();
                    this.callback = null;
                }
                dismissDialog();
            }
        }
    }
}
