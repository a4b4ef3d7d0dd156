package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.BinContactDao;

import w0.W_2;

/**
 * Holder for ContactsAdapter's viewType 0 rows. EmergencyClickListener changes its firstView icon.
 */
public final class EmergencyContactHolder extends W_2 {
    public final BinContactDao binding;
    public EmergencyContactHolder(BinContactDao binContactDao) {
        super((ConstraintLayout) binContactDao.root);
        this.binding = binContactDao;
    }
}
