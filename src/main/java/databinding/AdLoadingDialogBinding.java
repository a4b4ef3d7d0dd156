/*
 * Wraps the root of the ad-loading dialog layout; inflate() builds it with no parent and casts the
 * root to ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;

/**
 * Binding of dialog_ad_loading, the "loading ad" dialog the ad managers show before a full-screen
 * ad. It has no views the code touches besides its root.
 */
public final class AdLoadingDialogBinding {
    public final ConstraintLayout root;

    public AdLoadingDialogBinding(ConstraintLayout root) {
        this.root = root;
    }

    /**
     * With a null parent and attachToRoot false, the view stays detached until a dialog takes it;
     * a root of another type throws ClassCastException.
     */
    public static AdLoadingDialogBinding inflate(LayoutInflater inflater) {
        return new AdLoadingDialogBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_ad_loading, null, false));
    }
}
