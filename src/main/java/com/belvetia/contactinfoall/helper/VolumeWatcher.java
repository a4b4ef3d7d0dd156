/*
 * Only holds the poll's state as public fields and has no behaviour of its own, so whatever runs
 * the poll must read and update them.
 */
package com.belvetia.contactinfoall.helper;

import android.media.AudioManager;
import android.os.Handler;

/**
 * State of a volume poll (TaskRunnable kind 9): while running, the volume of streamType is read
 * every 200 ms and onChange runs when it differs from lastVolume. Nothing in the app starts one.
 */
public final class VolumeWatcher {
    public boolean running;
    public AudioManager audioManager;
    public int streamType;
    public int lastVolume;
    public Runnable onChange;
    public Handler handler;
}
