/*
 * Holds what the dial pad needs to sound a key: a static table from key character to DTMF tone,
 * the audio manager, and one ToneGenerator per instance on the DTMF stream. Callers do the playing
 * and the timing through these public fields.
 */
package com.belvetia.contactinfoall.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Key tones of the dial pad. toneTypes maps each key to its DTMF tone ('+' has none); a tone
 * plays for at least minToneDuration ms from toneStartTime.
 */
public final class ToneHelper {

    /**
     * Static, so it is filled once at class load and shared by all instances; get on a key it
     * lacks, such as '+', returns null, which must be checked before unboxing.
     */
    public static final Map<Character, Integer> toneTypes = new HashMap<>();

    static {
        toneTypes.put('0', ToneGenerator.TONE_DTMF_0);
        toneTypes.put('1', ToneGenerator.TONE_DTMF_1);
        toneTypes.put('2', ToneGenerator.TONE_DTMF_2);
        toneTypes.put('3', ToneGenerator.TONE_DTMF_3);
        toneTypes.put('4', ToneGenerator.TONE_DTMF_4);
        toneTypes.put('5', ToneGenerator.TONE_DTMF_5);
        toneTypes.put('6', ToneGenerator.TONE_DTMF_6);
        toneTypes.put('7', ToneGenerator.TONE_DTMF_7);
        toneTypes.put('8', ToneGenerator.TONE_DTMF_8);
        toneTypes.put('9', ToneGenerator.TONE_DTMF_9);
        toneTypes.put('*', ToneGenerator.TONE_DTMF_S);
        toneTypes.put('#', ToneGenerator.TONE_DTMF_P);
    }

    public long toneStartTime;
    public final long minToneDuration = 150;
    public final AudioManager audioManager;
    /** Null when the device gives no tone generator; the keys are then silent. */
    public ToneGenerator toneGenerator;

    public ToneHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Volume 80 on ToneGenerator's 0–100 scale. The constructor can throw a
            // RuntimeException when no generator can be set up, hence the catch.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
        } catch (RuntimeException e) {
            toneGenerator = null;
        }
    }
}
