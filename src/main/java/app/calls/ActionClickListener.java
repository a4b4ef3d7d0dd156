package app.calls;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.contacts2.AlertDialogHolder;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.google.android.material.datepicker.k_2;

import l.S0_2;

/**
 * Click listener whose action depends on {@code kind}: dismissing dialogs, switching
 * the date picker mode, forwarding button messages, cancelling and collapsing views.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int opcode = this.kind;
        Object target = this.target;
        
        // Any kind outside 0 to 5 is treated as a Toolbar target.
        switch (opcode) {
            case 1:
                AlertDialogHolder holder = (AlertDialogHolder) target;
                holder.dialog.dismiss();
                return;
                
            case 2:
                k_2 picker = (k_2) target;
                // Only modes 1 and 2 are swapped; any other mode leaves the picker unchanged.
                int mode = picker.e;
                if (mode == 2) {
                    picker.g(1);
                    return;
                } else if (mode == 1) {
                    picker.g(2);
                    return;
                }
                return;
                
            case 4:
                h2.h cancelable = (h2.h) target;
                // windowCloseOnTouchOutside is read from the theme only on the first qualifying
                // click, defaulting to true, and is then cached. The dialog is cancelled only when
                // it is showing and that value is true.
                if (cancelable.j && cancelable.isShowing()) {
                    if (!cancelable.l) {
                        Context context = cancelable.getContext();
                        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        cancelable.k = a.getBoolean(0, true);
                        a.recycle();
                        cancelable.l = true;
                    }
                    if (cancelable.k) {
                        cancelable.cancel();
                        return;
                    }
                    return;
                }
                return;
                
            case 5:
                j.a_2 callback = (j.a_2) target;
                callback.a();
                return;
                
            case 0:
                BlockedNumberActivity ctx = (BlockedNumberActivity) target;
                ctx.dialog.dismiss();
                return;
                
            case 3:
                g.e_2 dialog = (g.e_2) target;
                Button button = dialog.f_3;
                dialog.v.obtainMessage(1, dialog.b).sendToTarget();
                return;
                
            default:
                Toolbar toolbar = (Toolbar) target;
                S0_2 delegate = toolbar.V;
                // With a null delegate or no expanded item, the click does nothing.
                k.n_2 item = (delegate == null ? null : delegate.b);
                if (item != null) {
                    item.collapseActionView();
                    return;
                }
                return;
        }
    }
}
