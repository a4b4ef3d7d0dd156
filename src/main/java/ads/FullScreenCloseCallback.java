/*
 * Ends the turn of a full-screen ad on one of two ad managers, so that the user action held back
 * for the ad runs whether the ad is dismissed or fails to show. Each creator passes itself, or its
 * load callback, as target together with a kind. Both handlers switch on kind, cast target to the
 * matching class and walk from it to its manager. AdManager names its fields callback, counter and
 * rotationEnabled and its dialog call dismissDialog, where BackAdManager uses closeCallback,
 * clickCount, useSequence and dismissLoadingDialog.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import callbacks.ActionCallback;

/**
 * Ends a shown full-screen ad. The kind selects the target and the ad slot. 0: DelayedShowTask,
 * interstitial. 1: InterstitialLoadCallback over InterstitialLoadTask, interstitial. 2:
 * AppOpenLoadCallback, app open. 3: DelayedShowTask, app open. 4: BackDelayedShowTask,
 * interstitial. 5: InterstitialLoadCallback over BackInterstitialLoadTask, interstitial. 6:
 * BackAppOpenLoadCallback, app open. Any other kind: BackDelayedShowTask, app open. Kinds 0, 1,
 * 2 and 3 act on AdManager; the rest act on BackAdManager.
 */
public final class FullScreenCloseCallback extends FullScreenContentCallback {
    /**
     * The object that showed or loaded the ad; its class depends on kind, and each branch casts it
     * back before reaching the manager.
     */
    public final Object target;
    /**
     * Fixed by the creator: BackDelayedShowTask passes 4 or 7 and BackAppOpenLoadCallback passes
     * 6; a kind that does not match the class of target makes the cast throw ClassCastException.
     */
    public final int kind;

    public FullScreenCloseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch follows the same order. It clears the shown ad, because a full-screen ad is
     * single-use. It resets the counter, runs the pending callback once and clears it, hands the
     * next turn to the other format, and closes the loading dialog. Kinds that showed a cached ad
     * (0, 3, 4 and the default) then preload a replacement. Load-and-show kinds (1, 2, 5, 6) do
     * not.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            // App open ad loaded and shown by AppOpenLoadTask. No preload follows, since nothing
            // was taken from the cache.
            case 2: {
                super.onAdDismissedFullScreenContent();
                AppOpenLoadCallback appOpenLoadCallback = (AppOpenLoadCallback) target;
                AppOpenLoadTask appOpenLoadTask = appOpenLoadCallback.task;
                // The AdManager is reached through the load callback's task; no reference to it is
                // stored in this object.
                AdManager adManager = appOpenLoadTask.manager;
                adManager.appOpenAd = null;
                adManager.counter = 0;
                ActionCallback actionCallback = adManager.callback;
                // The null check plus the clearing means the caller's callback runs at most once,
                // even if both dismiss and failure events arrive.
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    appOpenLoadTask.manager.callback = null;
                }
                if (adManager.rotationEnabled) {
                    // After an app open ad, rotation hands the next turn to interstitials.
                    adManager.adType = "i";
                }
                adManager.dismissDialog();
                return;
            }
            // Cached interstitial shown by BackDelayedShowTask on BackAdManager.
            case 4: {
                BackDelayedShowTask delayedAdShower = (BackDelayedShowTask) target;
                BackAdManager adManager2 = delayedAdShower.manager;
                // Must be null before preloadAd below, because loadInterstitial only requests an
                // ad when the slot is empty.
                adManager2.interstitialAd = null;
                // With clickLimit 3, the next calls at counts 0, 1 and 2 pass through and the
                // fourth call tries an ad.
                adManager2.clickCount = 0;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedAdShower.manager.closeCallback = null;
                }
                // The switch to app open comes before preloadAd, so in sequence mode the preload
                // caches an app-open ad instead of another interstitial.
                if (adManager2.useSequence) {
                    adManager2.adType = "o";
                }
                // Runs before preloadAd, and re-enables AppOpenAdManager only if the dialog was
                // still showing.
                adManager2.dismissLoadingDialog();
                // The cache slot was just emptied, so a fresh ad is requested for the next turn.
                delayedAdShower.manager.preloadAd(delayedAdShower.activity);
                return;
            }
            // Cached app open ad shown by DelayedShowTask.
            case 3: {
                super.onAdDismissedFullScreenContent();
                DelayedShowTask delayedShowTask = (DelayedShowTask) target;
                // Same steps as the BackAdManager branches, applied through the AdManager fields
                // callback, counter and rotationEnabled.
                AdManager adManager3 = delayedShowTask.manager;
                adManager3.appOpenAd = null;
                adManager3.counter = 0;
                ActionCallback actionCallback = adManager3.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedShowTask.manager.callback = null;
                }
                if (adManager3.rotationEnabled) {
                    adManager3.adType = "i";
                }
                adManager3.dismissDialog();
                delayedShowTask.manager.preloadAd(delayedShowTask.activity);
                return;
            }
            // Cached interstitial shown by DelayedShowTask.
            case 0: {
                DelayedShowTask delayedShowTask2 = (DelayedShowTask) target;
                AdManager adManager5 = delayedShowTask2.manager;
                // The shown interstitial cannot be shown again, so the slot is emptied before the
                // next preload.
                adManager5.interstitialAd = null;
                adManager5.counter = 0;
                ActionCallback actionCallback = adManager5.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedShowTask2.manager.callback = null;
                }
                if (adManager5.rotationEnabled) {
                    // After an interstitial, rotation hands the next turn to app open ads.
                    adManager5.adType = "o";
                }
                adManager5.dismissDialog();
                delayedShowTask2.manager.preloadAd(delayedShowTask2.activity);
                return;
            }
            // App open ad loaded and shown through BackAppOpenLoadCallback on BackAdManager. It is not
            // preloaded again here.
            case 6: {
                super.onAdDismissedFullScreenContent();
                BackAppOpenLoadCallback appOpenLoadListener = (BackAppOpenLoadCallback) target;
                BackAdManager adManager8 = appOpenLoadListener.task.manager;
                // showAd and preloadAd only load an app-open ad while this slot is null, so
                // clearing it lets the next turn load again.
                adManager8.appOpenAd = null;
                adManager8.clickCount = 0;
                ActionCallback actionCallback = adManager8.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    appOpenLoadListener.task.manager.closeCallback = null;
                }
                if (adManager8.useSequence) {
                    adManager8.adType = "i";
                }
                // Closes the dialog that showAd opened before the delayed load, and re-enables
                // AppOpenAdManager if the dialog was still showing.
                adManager8.dismissLoadingDialog();
                return;
            }
            // The target is the load callback, and its own target must be a BackInterstitialLoadTask.
            case 5: {
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback) target;
                BackInterstitialLoadTask interstitialLoader = (BackInterstitialLoadTask) loadCallback.target;
                BackAdManager adManager2 = interstitialLoader.manager;
                adManager2.clickCount = 0;
                // Cleared so that loadInterstitial can load again, since it returns early while
                // the slot is non-null.
                adManager2.interstitialAd = null;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    interstitialLoader.manager.closeCallback = null;
                }
                if (adManager2.useSequence) {
                    adManager2.adType = "o";
                }
                // No preload follows: this kind comes from BackInterstitialLoadTask, which showAd
                // posts only when preloading is off.
                adManager2.dismissLoadingDialog();
                return;
            }
            // The target is the load callback, and its own target must be an InterstitialLoadTask.
            case 1: {
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback) target;
                InterstitialLoadTask interstitialLoadTask = (InterstitialLoadTask) loadCallback.target;
                // Interstitial counterpart of kind 2 for AdManager, with the same reset and no
                // preload.
                AdManager adManager8 = interstitialLoadTask.manager;
                adManager8.counter = 0;
                adManager8.interstitialAd = null;
                ActionCallback actionCallback = adManager8.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    interstitialLoadTask.manager.callback = null;
                }
                if (adManager8.rotationEnabled) {
                    adManager8.adType = "o";
                }
                adManager8.dismissDialog();
                return;
            }
            // Cached app open ad shown by BackDelayedShowTask on BackAdManager.
            default: {
                super.onAdDismissedFullScreenContent();
                BackDelayedShowTask delayedAdShower = (BackDelayedShowTask) target;
                // Reached with kind 7 from the non-zero mode of BackDelayedShowTask, after a
                // cached app-open ad.
                BackAdManager adManager2 = delayedAdShower.manager;
                adManager2.appOpenAd = null;
                adManager2.clickCount = 0;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedAdShower.manager.closeCallback = null;
                }
                if (adManager2.useSequence) {
                    // With adType back at "i", preloadAd below calls loadInterstitial in sequence
                    // mode.
                    adManager2.adType = "i";
                }
                adManager2.dismissLoadingDialog();
                // preloadAd also sets AppOpenAdManager.enabled back to true after
                // BackDelayedShowTask cleared it for the show, but only when ads and preloading
                // are on.
                delayedAdShower.manager.preloadAd(delayedAdShower.activity);
                return;
            }
        }
    }

    /**
     * Matches onAdDismissedFullScreenContent kind for kind, so a failed show releases the caller
     * exactly as a dismissal does.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 2: {
                super.onAdFailedToShowFullScreenContent(adError);
                AppOpenLoadCallback appOpenLoadCallback = (AppOpenLoadCallback) target;
                AppOpenLoadTask appOpenLoadTask = appOpenLoadCallback.task;
                AdManager adManager = appOpenLoadTask.manager;
                // A failed show still uses up the ad, so the slot is cleared just as on dismissal.
                adManager.appOpenAd = null;
                adManager.counter = 0;
                ActionCallback actionCallback = adManager.callback;
                if (actionCallback != null) {
                    // The held action runs even though no ad appeared, so the caller's action is
                    // never left pending when the ad cannot show.
                    actionCallback.onComplete();
                    appOpenLoadTask.manager.callback = null;
                }
                if (adManager.rotationEnabled) {
                    adManager.adType = "i";
                }
                adManager.dismissDialog();
                return;
            }
            case 4: {
                BackDelayedShowTask delayedAdShower = (BackDelayedShowTask) target;
                BackAdManager adManager2 = delayedAdShower.manager;
                // The cached interstitial that failed is discarded and a replacement is preloaded,
                // so the next turn at the limit has a fresh ad to try.
                adManager2.interstitialAd = null;
                adManager2.clickCount = 0;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedAdShower.manager.closeCallback = null;
                }
                if (adManager2.useSequence) {
                    adManager2.adType = "o";
                }
                adManager2.dismissLoadingDialog();
                // preloadAd does nothing when ads or preloading are off, so this call has no
                // effect in those modes.
                delayedAdShower.manager.preloadAd(delayedAdShower.activity);
                return;
            }
            case 3: {
                super.onAdFailedToShowFullScreenContent(adError);
                DelayedShowTask delayedShowTask = (DelayedShowTask) target;
                AdManager adManager3 = delayedShowTask.manager;
                // Same reset as the kind 3 dismissal, including the preload that follows.
                adManager3.appOpenAd = null;
                adManager3.counter = 0;
                ActionCallback actionCallback = adManager3.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedShowTask.manager.callback = null;
                }
                if (adManager3.rotationEnabled) {
                    adManager3.adType = "i";
                }
                adManager3.dismissDialog();
                delayedShowTask.manager.preloadAd(delayedShowTask.activity);
                return;
            }
            case 1: {
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback) target;
                InterstitialLoadTask interstitialLoadTask = (InterstitialLoadTask) loadCallback.target;
                AdManager adManager5 = interstitialLoadTask.manager;
                adManager5.counter = 0;
                // Kind 1 clears the AdManager slot and counter with no preload, matching its
                // dismissal branch.
                adManager5.interstitialAd = null;
                ActionCallback actionCallback = adManager5.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    interstitialLoadTask.manager.callback = null;
                }
                if (adManager5.rotationEnabled) {
                    adManager5.adType = "o";
                }
                adManager5.dismissDialog();
                return;
            }
            case 5: {
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback) target;
                // Cast twice: first to the load callback, then to its target, which must be a
                // BackInterstitialLoadTask for this kind.
                BackInterstitialLoadTask interstitialLoader = (BackInterstitialLoadTask) loadCallback.target;
                BackAdManager adManager2 = interstitialLoader.manager;
                adManager2.clickCount = 0;
                // On a failed show the action still runs once, and no preload starts.
                adManager2.interstitialAd = null;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    interstitialLoader.manager.closeCallback = null;
                }
                if (adManager2.useSequence) {
                    adManager2.adType = "o";
                }
                adManager2.dismissLoadingDialog();
                return;
            }
            case 6: {
                super.onAdFailedToShowFullScreenContent(adError);
                BackAppOpenLoadCallback appOpenLoadListener = (BackAppOpenLoadCallback) target;
                BackAdManager adManager5 = appOpenLoadListener.task.manager;
                // The on-demand app-open ad is dropped rather than kept, so the next time showAd
                // reaches the limit it loads a new one.
                adManager5.appOpenAd = null;
                adManager5.clickCount = 0;
                ActionCallback actionCallback = adManager5.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    appOpenLoadListener.task.manager.closeCallback = null;
                }
                if (adManager5.useSequence) {
                    // The sequence passes to interstitial even though no app-open ad was seen.
                    adManager5.adType = "i";
                }
                adManager5.dismissLoadingDialog();
                return;
            }
            case 0: {
                DelayedShowTask delayedShowTask2 = (DelayedShowTask) target;
                AdManager adManager7 = delayedShowTask2.manager;
                // Same steps as the kind 0 dismissal for AdManager.
                adManager7.interstitialAd = null;
                adManager7.counter = 0;
                ActionCallback actionCallback = adManager7.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedShowTask2.manager.callback = null;
                }
                if (adManager7.rotationEnabled) {
                    adManager7.adType = "o";
                }
                adManager7.dismissDialog();
                delayedShowTask2.manager.preloadAd(delayedShowTask2.activity);
                return;
            }
            default: {
                super.onAdFailedToShowFullScreenContent(adError);
                BackDelayedShowTask delayedAdShower = (BackDelayedShowTask) target;
                BackAdManager adManager2 = delayedAdShower.manager;
                // The cached app-open ad that failed is cleared, the action is released and the
                // turn goes to interstitial; preloadAd then starts an interstitial load in
                // sequence mode.
                adManager2.appOpenAd = null;
                adManager2.clickCount = 0;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    delayedAdShower.manager.closeCallback = null;
                }
                if (adManager2.useSequence) {
                    adManager2.adType = "i";
                }
                adManager2.dismissLoadingDialog();
                delayedAdShower.manager.preloadAd(delayedAdShower.activity);
                return;
            }
        }
    }
}
