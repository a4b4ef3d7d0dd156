/*
 * Handles two settings switches chosen by kind, and each writes its checked state to AppSettings
 * under its own key. Kind 0 ("is_unknown") also mirrors that state into the system blocked-numbers
 * provider. Every other kind ("is_call_back_screen") closes the settings fragment's dialog.
 */
package app.calls;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.BlockedNumberContract;
import android.widget.CompoundButton;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;

import app.contacts2.SettingsFragment;
import settings.AppSettings;

/**
 * Stores switch states in the preferences; {@code kind} 0 also blocks or unblocks unknown numbers.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 expects a BlockedNumberActivity target, and any other kind expects a
        // SettingsFragment.
        int opcode = this.kind;
        Object target = this.target;
        
        switch (opcode) {
            case 0:
                // The preference is written before the provider call, so it keeps the new value
                // even if that call fails.
                AppSettings.getInstance().putBoolean("is_unknown", isChecked);
                BlockedNumberActivity activity = (BlockedNumberActivity) target;
                try {
                    if (isChecked) {
                        ContentValues values = new ContentValues();
                        // original_number is the blocked-numbers column, set here to the literal
                        // text "unknown"; unchecking deletes every row with that same value.
                        values.put("original_number", "unknown");
                        activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                    } else {
                        ContentResolver resolver = activity.getContentResolver();
                        String selection = "original_number = ?";
                        String[] selectionArgs = new String[]{"unknown"};
                        resolver.delete(BlockedNumberContract.BlockedNumbers.CONTENT_URI, selection, selectionArgs);
                    }
                } catch (SecurityException e) {
                    // The platform limits this provider to certain apps, such as the default
                    // dialer. A SecurityException leaves the block list unchanged and is only
                    // logged.
                    e.printStackTrace();
                }
                return;
                
            default:
                AppSettings.getInstance().putBoolean("is_call_back_screen", isChecked);
                SettingsFragment fragment = (SettingsFragment) target;
                fragment.dialog.dismiss();
                return;
        }
    }
}
