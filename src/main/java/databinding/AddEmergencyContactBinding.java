/*
 * Stores the views of the add-emergency-contact screen exactly as given, with no lookup or null
 * check, so the code that inflates the layout must find and pass each view. toolbar is an include
 * binding of the header type, and its own child views are read through it rather than from root.
 */
package databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_add_emergency_contact.
 */
public final class AddEmergencyContactBinding {
    public final ConstraintLayout root;
    public final LinearLayout addButton;
    public final EditText searchEdit;
    public final HeaderBinding toolbar;
    public final RecyclerView contactsRecycler;
    public final TextView emptyText;

    public AddEmergencyContactBinding(ConstraintLayout root, LinearLayout addButton, EditText searchEdit,
                                      HeaderBinding toolbar, RecyclerView contactsRecycler, TextView emptyText) {
        this.root = root;
        this.addButton = addButton;
        this.searchEdit = searchEdit;
        this.toolbar = toolbar;
        this.contactsRecycler = contactsRecycler;
        this.emptyText = emptyText;
    }
}
