package databinding;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;

/**
 * Binding of dialog_ad_loading, the "loading ad" dialog the ad managers show before a full-screen
 * ad. It has no views the code touches besides its root.
 */
public final class ActionHandler {
    public final ConstraintLayout root;

    public ActionHandler(ConstraintLayout root) {
        this.root = root;
    }

    public static ActionHandler inflate(LayoutInflater inflater) {
        return new ActionHandler((ConstraintLayout) inflater.inflate(R.layout.dialog_ad_loading, null, false));
    }
}
