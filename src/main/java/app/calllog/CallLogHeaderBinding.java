/*
 * Serves two roles through its constructors. It is a plain holder of the header row's root and
 * text view. It is also an ActionCallback that, once the ad flow completes, opens
 * ViewContactActivity for a tapped contact. onComplete resolves the contact id from payload by
 * kind and starts the activity from the adapter's context.
 */
package app.calllog;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

/**
 * Merged class; the constructor used picks the role:
 * - (root, tvHeader, 5, false): binding of call_log_header, the date header of the Recents list;
 * - (kind, adapter, payload), kinds 1-3: the callback run after the ad when an emergency row (1,
 *   payload the EmergencyContact) or a recent added/viewed row (2 and 3, payload the contact id) is
 *   tapped. It opens that contact's details.
 */
public final class CallLogHeaderBinding implements ActionCallback {
    public final int kind;
    /**
     * Typed as Object and set only by the header constructor, so the callback constructor leaves
     * root and tvHeader null.
     */
    public Object root;
    public Object tvHeader;
    public ContactListAdapter adapter;
    public Object payload;

    public CallLogHeaderBinding(ConstraintLayout root, TextView tvHeader, int kind, boolean flag) {
        this.kind = kind;
        this.root = root;
        this.tvHeader = tvHeader;
    }

    public CallLogHeaderBinding(int kind, ContactListAdapter adapter, Object payload) {
        this.kind = kind;
        this.adapter = adapter;
        this.payload = payload;
    }

    @Override
    public void onComplete() {
        // Kind 1 reads the id from an EmergencyContact. Every other kind expects payload to be the
        // id itself as a String.
        String contactId = kind == 1 ? ((EmergencyContact) payload).getContactId() : (String) payload;
        Context context = (Context) adapter.context;
        Intent intent = new Intent(context, ViewContactActivity.class);
        intent.putExtra("contact_id", contactId);
        context.startActivity(intent);
    }
}
