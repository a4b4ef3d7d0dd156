/*
 * Pushes each new list from an androidx lifecycle Observer into one of four screens chosen by
 * kind. It stores the list on the activity and refreshes that screen's adapter. For the emergency
 * and recycle-bin screens it also switches between the empty view and the list views. Kind 0
 * instead checks contacts permissions and loads contacts only when both are granted. The target
 * must be the activity type that its case casts to.
 */
package app.calls;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.ContactListAdapter;
import app.calllog.RecycleBinAdapter;

import com.belvetia.contactinfoall.ui.activity.AddEmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.EmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;

import java.util.List;

/**
 * Observes contact lists and hands them to the activity selected by {@code kind},
 * updating its adapter and the empty-state views.
 */
public final class ContactListObserver implements Observer {
    /**
     * 0 is AddEmergencyContactActivity, 1 is CallBackActivity, 2 is EmergencyContactActivity, and
     * any other value is RecycleBinActivity.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public ContactListObserver(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                List emergencyItems = (List) value;
                AddEmergencyContactActivity addActivity = (AddEmergencyContactActivity) this.target;
                // The list is stored before the permission check, so it is already in place
                // whether contacts load now or later.
                addActivity.emergencyContacts = emergencyItems;

                AddEmergencyContactActivity permissionActivity = addActivity.self;
                // Both read and write access are required; if either is missing, both are
                // requested together with request code 100, and nothing is loaded here.
                if (androidx.core.content.ContextCompat.checkSelfPermission(permissionActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(permissionActivity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(permissionActivity, new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                    }, 100);
                } else {
                    addActivity.loadContacts();
                }
                return;

            case 1:
                List items = (List) value;
                CallBackActivity callBackActivity = (CallBackActivity) this.target;
                ContactListAdapter callBackAdapter = callBackActivity.adapter;
                // The adapter's items are replaced with the given list before notifyDataSetChanged() is called.
                callBackAdapter.items = items;
                callBackAdapter.notifyDataSetChanged();
                return;
                
            case 2:
                EmergencyContactActivity emergencyActivity = (EmergencyContactActivity) this.target;
                List contacts = (List) value;
                emergencyActivity.contacts = contacts;
                ContactListAdapter emergencyAdapter = emergencyActivity.adapter;
                emergencyAdapter.items = contacts;
                // Visibility 0 is View.VISIBLE and 8 is View.GONE. An empty list shows only
                // layoutEmpty, and any other list shows the list and its action bar and hides
                // layoutEmpty.
                emergencyAdapter.notifyDataSetChanged();
                
                if (emergencyActivity.contacts.isEmpty()) {
                    ((LinearLayout) emergencyActivity.binding.layoutEmpty).setVisibility(0);
                    ((RecyclerView) emergencyActivity.binding.rvContacts).setVisibility(8);
                    ((LinearLayout) emergencyActivity.binding.layoutActions).setVisibility(8);
                } else {
                    ((LinearLayout) emergencyActivity.binding.layoutEmpty).setVisibility(8);
                    ((RecyclerView) emergencyActivity.binding.rvContacts).setVisibility(0);
                    ((LinearLayout) emergencyActivity.binding.layoutActions).setVisibility(0);
                }
                return;
                
            // Any kind other than 0, 1 or 2 lands here.
            default:
                RecycleBinActivity binActivity = (RecycleBinActivity) this.target;
                List binContacts = (List) value;
                binActivity.contacts = binContacts;
                RecycleBinAdapter binAdapter = binActivity.adapter;
                binAdapter.items = binContacts;
                binAdapter.notifyDataSetChanged();
                
                // value must not be null, because isEmpty is called on it. An empty list hides the
                // header and actions along with the list.
                if (binContacts.isEmpty()) {
                    binActivity.binding.layoutEmpty.setVisibility(0);
                    binActivity.binding.rvItems.setVisibility(8);
                    binActivity.binding.listHeader.setVisibility(8);
                    binActivity.binding.listActions.setVisibility(8);
                    return;
                }
                binActivity.binding.layoutEmpty.setVisibility(8);
                binActivity.binding.rvItems.setVisibility(0);
                binActivity.binding.listHeader.setVisibility(0);
                binActivity.binding.listActions.setVisibility(0);
                return;
        }
    }
}
