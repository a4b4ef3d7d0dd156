/*
 * Handles the result of an interstitial load and sends it, by kind, to AdManager (kinds 0 and 1)
 * or to BackAdManager (kind 2 and every other value). The preload kinds only store or clear the
 * manager's interstitialAd so a later show can use it. The show-now kinds reach the manager
 * through the loader task held in target. On success they store the ad, show it on the task's
 * activity and attach a FullScreenCloseCallback wrapping this object. On failure they finish the
 * waiting flow themselves.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.ActionCallback;

/**
 * Kinds 0 and 2 only cache the loaded ad, on an AdManager or BackAdManager target. Kind 1
 * (InterstitialLoadTask) and every other kind (BackInterstitialLoadTask) show the ad as soon as it
 * loads.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * An AdManager or BackAdManager for the preload kinds, or an InterstitialLoadTask or
     * BackInterstitialLoadTask for the show-now kinds. The switch casts it without checks, so it
     * must match kind.
     */
    public final Object target;
    public final int kind;

    public InterstitialLoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // After a show-now load fails, the caller's callback still runs once, the counter resets
        // and the dialog closes. This lets the user flow continue without an ad.
        switch (kind) {
            // Any kind other than 0, 1 and 2 lands here, so its target must be a
            // BackInterstitialLoadTask.
            default: {
                BackInterstitialLoadTask interstitialLoader = (BackInterstitialLoadTask) target;
                BackAdManager adManager2 = interstitialLoader.manager;
                adManager2.interstitialAd = null;
                adManager2.clickCount = 0;
                ActionCallback actionCallback = adManager2.closeCallback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    // Clearing the field after the call means a later failure finds it null and
                    // cannot run the same callback twice.
                    interstitialLoader.manager.closeCallback = null;
                }
                // With sequencing on, the next turn goes to the app open ad.
                if (adManager2.useSequence) {
                    adManager2.adType = "o";
                }
                adManager2.dismissLoadingDialog();
                return;
            }
            // Preload kind: only the cached ad is dropped, and the callback, counter and dialog
            // are left as they are.
            case 2: {
                ((BackAdManager) target).interstitialAd = null;
                return;
            }
            case 1: {
                InterstitialLoadTask interstitialLoadTask = (InterstitialLoadTask) target;
                AdManager adManager = interstitialLoadTask.manager;
                adManager.interstitialAd = null;
                // Both show-now failure paths reset their press counter to 0, here counter and
                // clickCount in the default case.
                adManager.counter = 0;
                ActionCallback actionCallback = adManager.callback;
                if (actionCallback != null) {
                    actionCallback.onComplete();
                    interstitialLoadTask.manager.callback = null;
                }
                // With rotation on, the next turn goes to the app open ad.
                if (adManager.rotationEnabled) {
                    adManager.adType = "o";
                }
                adManager.dismissDialog();
                return;
            }
            case 0: {
                ((AdManager) target).interstitialAd = null;
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        switch (kind) {
            default: {
                BackInterstitialLoadTask interstitialLoader = (BackInterstitialLoadTask) target;
                BackAdManager adManager2 = interstitialLoader.manager;
                // The ad is stored before it is shown, and the content callback is then attached
                // through that stored field.
                adManager2.interstitialAd = loadedAd;
                loadedAd.show(interstitialLoader.activity);
                // The full-screen callback wraps this object so it can reach the loader and its
                // manager through target.
                adManager2.interstitialAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 5));
                return;
            }
            case 2: {
                ((BackAdManager) target).interstitialAd = loadedAd;
                return;
            }
            case 1: {
                InterstitialLoadTask interstitialLoadTask = (InterstitialLoadTask) target;
                AdManager adManager = interstitialLoadTask.manager;
                adManager.interstitialAd = loadedAd;
                loadedAd.show(interstitialLoadTask.activity);
                // The second argument is 1 here and 5 in the default case, matching the two loader
                // types that target can hold.
                adManager.interstitialAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 1));
                return;
            }
            case 0: {
                ((AdManager) target).interstitialAd = loadedAd;
                return;
            }
        }
    }
}
