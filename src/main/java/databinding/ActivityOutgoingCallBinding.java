/*
 * Inflates two layouts, the outgoing-call screen and the audio route sheet, and finds each view by
 * id in one pass. inflate() is the only way in: it inflates both trees without a parent, so their
 * roots stay detached until the caller attaches them. Then the private constructor looks up the
 * call-screen views in root and the route options in the sheet. The lookups are not checked, so an
 * id that is absent from its layout leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of activity_outgoing_call plus its audio route sheet (dialog_audio_route). The status
 * text is also read as statusText and the timer as chronometer (CallStateListener).
 */
public final class ActivityOutgoingCallBinding {
    public final LinearLayout root;
    public final CircleImageView callerAvatar;
    public final TextView callerName;
    public final TextView callerNumber;
    /**
     * Both names are set from a single lookup in the constructor, so they always refer to the same
     * TextView; the same holds for callTimer and chronometer.
     */
    public final TextView callStatusText, statusText;
    public final Chronometer callTimer, chronometer;
    public final RecyclerView callList;
    public final LinearLayout dtmfPanel;
    public final EditText dtmfInput;
    public final GridLayout dtmfKeys;
    public final LinearLayout speakerButton, holdButton, addCallButton, keypadButton;
    public final ImageView speakerIcon, holdIcon, addCallIcon;
    public final ImageView endCallButton;
    public final LinearLayout routeSheet;
    public final TextView earpieceOption, speakerOption, bluetoothOption, routeCancel;

    /**
     * Both roots must be LinearLayouts; any other root type fails the cast with ClassCastException
     * before any view is found.
     */
    private ActivityOutgoingCallBinding(View root, View sheet) {
        this.root = (LinearLayout) root;
        callerAvatar = root.findViewById(R.id.iv_caller_avatar);
        callerName = root.findViewById(R.id.tv_caller_name);
        callerNumber = root.findViewById(R.id.tv_caller_number);
        callStatusText = statusText = root.findViewById(R.id.tv_call_status);
        callTimer = chronometer = root.findViewById(R.id.call_timer);
        callList = root.findViewById(R.id.rv_calls);
        dtmfPanel = root.findViewById(R.id.dtmf_panel);
        dtmfInput = root.findViewById(R.id.et_dtmf);
        dtmfKeys = root.findViewById(R.id.dtmf_keypad);
        speakerButton = root.findViewById(R.id.ll_speaker);
        speakerIcon = root.findViewById(R.id.iv_speaker);
        holdButton = root.findViewById(R.id.ll_hold);
        holdIcon = root.findViewById(R.id.iv_hold);
        addCallButton = root.findViewById(R.id.ll_add_call);
        addCallIcon = root.findViewById(R.id.iv_add_call);
        keypadButton = root.findViewById(R.id.ll_keypad);
        endCallButton = root.findViewById(R.id.iv_end_call_main);
        // The sheet is a separate tree, so its options are searched from the sheet; the same ids
        // searched from root would give null.
        routeSheet = (LinearLayout) sheet;
        earpieceOption = sheet.findViewById(R.id.tv_route_earpiece);
        speakerOption = sheet.findViewById(R.id.tv_route_speaker);
        bluetoothOption = sheet.findViewById(R.id.tv_route_bluetooth);
        routeCancel = sheet.findViewById(R.id.tv_route_cancel);
    }

    public static ActivityOutgoingCallBinding inflate(LayoutInflater inflater) {
        return new ActivityOutgoingCallBinding(inflater.inflate(R.layout.activity_outgoing_call, null, false),
                inflater.inflate(R.layout.dialog_audio_route, null, false));
    }
}
