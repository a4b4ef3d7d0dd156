/*
 * Lets one click handler serve several buttons: kind decides what target is cast to and which
 * closing action runs. Kinds 0 and 1 dismiss a dialog, kind 5 ends an action mode, and any other
 * value above 5 or below 0 collapses a toolbar's expanded view.
 */
package app.calls;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.view.ActionMode;

import app.contacts2.ContactsFragment;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;


/**
 * Click listener whose action depends on {@code kind}: dismissing dialogs, finishing
 * an action mode and collapsing the toolbar's view; kinds 2, 3 and 4 do nothing.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Its type must match kind, since each case casts it without a check and a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int opcode = this.kind;
        Object target = this.target;
        
        switch (opcode) {
            case 1:
                ContactsFragment holder = (ContactsFragment) target;
                holder.dialog.dismiss();
                return;
                
            case 2:
                return;
                
            case 4:
                return;
                
            case 5:
                ActionMode actionMode = (ActionMode) target;
                actionMode.finish();
                return;
                
            case 0:
                BlockedNumberActivity activity = (BlockedNumberActivity) target;
                activity.dialog.dismiss();
                return;
                
            case 3:
                return;
                
            // Reached by every kind outside 0 to 5, negative values included.
            default:
                Toolbar toolbar = (Toolbar) target;
                toolbar.collapseActionView();
                // With no expanded item, the click does nothing.
                return;
        }
    }
}
