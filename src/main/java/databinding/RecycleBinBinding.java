/*
 * Holds the views of the recycle-bin screen, including the nested ad-container and header
 * bindings. The constructor stores each view it receives and copies several of them into extra
 * alias fields. Code that uses either name therefore reaches the same object, and a change made
 * through one name shows under all of them. Only layoutEmpty is found here, by a search under
 * root. Every other field comes from the caller, which must do those look-ups first and pass a
 * non-null root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;

/**
 * Binding of activity_recycle_bin. Other files read some views under other names (selection bar,
 * list, empty state), kept here as aliases of the same views. The empty-state text (textView) is
 * only checked for presence by the activity, so it is looked up here.
 */
public final class RecycleBinBinding {
    public final ConstraintLayout root;
    public final AdContainerBinding adLayout;
    public final TextView adTxt;
    public final ConstraintLayout mainLayout;
    public final ConstraintLayout nestMainLayout, selectionToolbar;
    public final HeaderBinding headerLayout;
    public final ImageView selectCancel, backButton, ivCloseSelection;
    public final ImageView selectRestoreButton;
    public final ImageView default3DotButton, toolbarMenu;
    public final ImageView selectDeleteButton;
    public final ImageView selected3DotButton;
    public final LinearLayout selectedLayout, toolbarTitle;
    public final RecyclerView contactsListRecyclerview, rvItems;
    public final TextView recordCountTxt, tvSelectedCount;
    public final View layoutEmpty, listHeader, listActions;

    public RecycleBinBinding(ConstraintLayout root, AdContainerBinding adLayout, TextView adTxt,
                             ConstraintLayout mainLayout, ConstraintLayout nestMainLayout,
                             HeaderBinding headerLayout, ImageView selectCancel, ImageView selectRestoreButton,
                             ImageView default3DotButton, ImageView selectDeleteButton, ImageView selected3DotButton,
                             LinearLayout selectedLayout, RecyclerView contactsListRecyclerview,
                             TextView recordCountTxt) {
        this.root = root;
        this.adLayout = adLayout;
        this.adTxt = adTxt;
        this.mainLayout = mainLayout;
        // The same ConstraintLayout serves as both the nested main layout and the selection
        // toolbar.
        this.nestMainLayout = this.selectionToolbar = nestMainLayout;
        this.headerLayout = headerLayout;
        // One ImageView backs selectCancel, backButton and ivCloseSelection. A click listener set
        // through any of these names replaces a listener set through the others.
        this.selectCancel = this.backButton = this.ivCloseSelection = selectCancel;
        this.selectRestoreButton = selectRestoreButton;
        // The default three-dot button is also the toolbar menu.
        this.default3DotButton = this.toolbarMenu = default3DotButton;
        this.selectDeleteButton = selectDeleteButton;
        this.selected3DotButton = selected3DotButton;
        // The selected-items layout is also read as toolbarTitle.
        this.selectedLayout = this.toolbarTitle = selectedLayout;
        // The list is reachable as both contactsListRecyclerview and rvItems, so an adapter set
        // through one name is seen through the other.
        this.contactsListRecyclerview = this.rvItems = contactsListRecyclerview;
        // The record-count text doubles as the selected-count label, so both uses write to one
        // TextView.
        this.recordCountTxt = this.tvSelectedCount = recordCountTxt;
        // findViewById searches root's subtree and returns null when no view has that id, so
        // layoutEmpty can be null.
        this.layoutEmpty = root.findViewById(R.id.textView);
        // listHeader and listActions are typed as plain View, so these aliases of mainLayout and
        // adTxt expose only View methods.
        this.listHeader = mainLayout;
        this.listActions = adTxt;
    }
}
