/*
 * Keeps the typed number in a StringBuilder that only the click handler changes, and copies it
 * into numberText after every key or delete. One listener, the fragment itself, serves all
 * fourteen buttons, and onClick tells them apart by view ID. The call button reads the buffer
 * without changing it, then either places the call or asks for the permissions.
 */
package app.contacts2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvetia.contactinfoall.R;

import helpers.ContactHelper;

/**
 * The Keypad page (first home tab, "keypad" in MainActivity's tab titles): digits typed on the
 * twelve keys build the number, delete removes the last one, call dials it. Calling needs the
 * same permissions as the other call buttons (CALL_PHONE and ANSWER_PHONE_CALLS, request code 1).
 */
public class KeypadFragment extends Fragment implements View.OnClickListener {
    /**
     * The order here does not matter, because onClick types each key's label rather than its
     * position in this array.
     */
    private static final int[] KEY_IDS = {R.id.keypad_0, R.id.keypad_1, R.id.keypad_2, R.id.keypad_3,
            R.id.keypad_4, R.id.keypad_5, R.id.keypad_6, R.id.keypad_7, R.id.keypad_8, R.id.keypad_9,
            R.id.keypad_star, R.id.keypad_hash};

    /**
     * Held by the fragment rather than the view, so it is not cleared when onCreateView runs
     * again.
     */
    public final StringBuilder number = new StringBuilder();
    public TextView numberText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_keypad, container, false);
        numberText = root.findViewById(R.id.keypad_number);
        for (int id : KEY_IDS) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.keypad_delete).setOnClickListener(this);
        root.findViewById(R.id.keypad_call).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.keypad_delete) {
            // Delete on an empty number changes nothing, but the display is still refreshed below.
            if (number.length() > 0) {
                number.deleteCharAt(number.length() - 1);
            }
        } else if (id == R.id.keypad_call) {
            // An empty number neither dials nor asks for permissions.
            if (number.length() == 0) {
                return;
            }
            // Both permissions must be granted; 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.CALL_PHONE") == 0 && ContextCompat.checkSelfPermission(requireContext(), "android.permission.ANSWER_PHONE_CALLS") == 0) {
                ContactHelper.placeCall(requireContext(), number.toString());
            } else {
                // The request goes through the activity with code 1, so its result reaches the
                // activity, not this fragment. The number is kept, so call can be pressed again
                // after granting.
                ActivityCompat.requestPermissions(requireActivity(), new String[]{"android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS"}, 1);
            }
            // Returning skips the display update, since calling leaves the number unchanged.
            return;
        } else {
            // A key: its label is the character it types.
            number.append(((TextView) view).getText());
        }
        numberText.setText(number);
    }
}
