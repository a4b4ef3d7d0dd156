/*
 * Handles popup-menu clicks for two screens, the recycle bin activity and the contacts fragment,
 * by casting the stored target according to the kind and then switching on the menu item id. The
 * selection items show the selection toolbar with the current count and set the static
 * ContactsFragment.isSelectionMode flag, which both branches share. The contacts branch also
 * handles sort order and the two message filters. The returned boolean tells the popup whether the
 * click was consumed.
 */
package app.calls;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.contacts2.ContactsFragment;
import settings.AppSettings;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;

/**
 * The kind picks the target type: 0 expects a RecycleBinActivity, anything else an
 * ContactsFragment, and a mismatch throws ClassCastException. allSelected decides what mark-all
 * does: true unselects, false selects.
 */
public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final Object target;
    public final boolean allSelected;
    public final int kind;

    public MenuClickListener(Object target, boolean allSelected, int kind) {
        this.kind = kind;
        this.target = target;
        this.allSelected = allSelected;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int kind = this.kind;
        boolean allSelected = this.allSelected;
        boolean handled = true;

        switch (kind) {
            case 0: {
                Object owner = target;

                int itemId = item.getItemId();
                // The cast comes before any id check, so a wrong target type fails even for an
                // item this branch would not handle.
                RecycleBinActivity binActivity = (RecycleBinActivity) owner;
                if (itemId == R.id.action_selectItem) {
                    binActivity.binding.tvSelectedCount.setText(String.valueOf(RecycleBinActivity.selectedContacts.size()));
                    ((ConstraintLayout) binActivity.binding.selectionToolbar).setVisibility(View.VISIBLE);
                    binActivity.binding.toolbarTitle.setVisibility(View.INVISIBLE);
                    binActivity.binding.toolbarMenu.setVisibility(View.GONE);
                    // This static fragment flag is set from the recycle bin too, so both screens
                    // share one selection-mode state.
                    ContactsFragment.isSelectionMode = true;

                } else if (item.getItemId() == R.id.action_selectAll) {
                    binActivity.binding.tvSelectedCount.setText(String.valueOf(RecycleBinActivity.selectedContacts.size()));
                    ((ConstraintLayout) binActivity.binding.selectionToolbar).setVisibility(View.VISIBLE);
                    binActivity.binding.toolbarTitle.setVisibility(View.INVISIBLE);
                    binActivity.binding.toolbarMenu.setVisibility(View.GONE);
                    ContactsFragment.isSelectionMode = true;
                    // The count text is written before selectAll runs, from the set as it is at
                    // that moment.
                    binActivity.selectAll();
                } else if (item.getItemId() == R.id.action_markAll) {
                    // allSelected is final and captured at construction, so the same listener
                    // always takes the same mark-all direction.
                    if (allSelected) {
                        binActivity.unselectAll();
                    } else {
                        binActivity.selectAll();
                    }
                } else {
                    handled = false;
                }

                return handled;
            }
            default: {
                Object owner = target;

                ContactsFragment holder = (ContactsFragment) owner;

                // Starts false so any id not matched below is reported as unhandled; each matched
                // branch sets it to true.
                handled = false;
                int id = item.getItemId();
                if (id == R.id.action_selectItem) {
                    handled = true;
                    ContactsFragment.isSelectionMode = handled;
                    holder.binding.tvSelectedCount.setText(String.valueOf(ContactsFragment.selectedItems.size()));
                    holder.binding.selectionToolbar.setVisibility(View.VISIBLE);
                    // Hides the normal toolbar, search, filter bar and action buttons so only the
                    // selection toolbar stays visible.
                    holder.binding.toolbarLayout.setVisibility(View.GONE);
                    holder.binding.searchLayout.setVisibility(View.GONE);
                    holder.binding.filterBar.setVisibility(View.GONE);
                    holder.binding.addButton.setVisibility(View.GONE);
                    holder.binding.moreButton.setVisibility(View.GONE);
                } else if (item.getItemId() == R.id.action_selectAll) {
                    handled = true;
                    ContactsFragment.isSelectionMode = handled;
                    holder.binding.tvSelectedCount.setText(String.valueOf(ContactsFragment.selectedItems.size()));
                    holder.binding.selectionToolbar.setVisibility(View.VISIBLE);
                    holder.binding.toolbarLayout.setVisibility(View.GONE);
                    holder.binding.searchLayout.setVisibility(View.GONE);
                    holder.binding.filterBar.setVisibility(View.GONE);
                    holder.binding.addButton.setVisibility(View.GONE);
                    holder.binding.moreButton.setVisibility(View.GONE);
                    holder.selectAll();
                } else if (item.getItemId() == R.id.action_sortAscDesc) {
                    holder.isAscending = !holder.isAscending;
                    // The flipped flag is stored in AppSettings under "is_ascending" before
                    // refreshList rebuilds the list with it.
                    AppSettings.getInstance().putBoolean("is_ascending", holder.isAscending);
                    holder.refreshList();
                    handled = true;
                } else if (item.getItemId() == R.id.action_filterWithMessage) {
                    // Filter code 1 goes with the with-message title and code 2 below with the
                    // without-message title; applyFilter receives both the code and the title.
                    holder.applyFilter(1, holder.getString(R.string.menu_with_message_title));
                    handled = true;
                } else if (item.getItemId() == R.id.action_filterWithoutMessage) {
                    holder.applyFilter(2, holder.getString(R.string.menu_without_message_title));
                    handled = true;
                } else if (item.getItemId() == R.id.action_markAll) {
                    handled = true;
                    if (allSelected) {
                        holder.unselectAll();
                    } else {
                        holder.selectAll();
                    }
                }

                return handled;
            }
        }
    }
}
