package com.belvetia.contactinfoall.helper;

/**
 * Listener the app-open ad flow hands to FullScreenAdCallback when an ad is shown on return to
 * the foreground. Nothing is to be done once that ad closes, so it has no behaviour of its own.
 */
public final class CallbackHelper {
}
