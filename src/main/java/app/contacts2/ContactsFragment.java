/*
 * Builds the contact list from the phone's contacts provider and shows it filtered and split into
 * sections. refreshList first reads every contact into allContacts (loadContacts), then derives
 * shownContacts and the section adapter's items from that list (filterContacts). Search, filter
 * and clear changes rerun only the second step on the stored list, and only a reload queries the
 * provider again. The static selection state outlives a single view: onDestroyView resets it, and
 * each reload carries selections over to the newly built contact objects. The two recent lists are
 * fed separately by LiveData observers tied to the view lifecycle.
 */
package app.contacts2;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.ContactGroup;
import com.belvetia.contactinfoall.room.ContactDatabase;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.AdManager;
import app.adapter.Dispatcher;
import app.calllog.ContactListAdapter;
import app.calllog.ContactsAdapter;
import app.calllog.TextChangeWatcher;
import app.calls.MenuClickListener;
import app.calls.ViewActionTask;
import dao.ContactDao;
import settings.AppSettings;

/**
 * The Contacts page: the phone's contacts in A–Z
 * sections (ContactsAdapter kind 2, one ContactListAdapter kind 0 per letter), the search box, the
 * number filter, selection mode, and the recently added and recently viewed lists (ContactListAdapter
 * kinds 2 and 3). The selection flag, the selected set and the views selection mode toggles are
 * static, because the row adapters and listeners reach them without a reference to the page.
 */
public class ContactsFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and survives the view. It is reset in
     * onDestroyView, and the selection cancel button sets it false.
     */
    public static boolean isSelectionMode;
    /**
     * Reloads build new ContactData objects and restore their selected flag with contains, so
     * carrying a selection over depends on how ContactData defines equality.
     */
    public static final HashSet<ContactData> selectedItems = new HashSet<>();
    /**
     * These statics are reassigned from the binding in every onCreateView and are not cleared in
     * onDestroyView.
     */
    public static TextView selectedCountText;
    public static View selectionBar, headerView, searchView, filterView, menuView, addView;

    public Binding binding;
    /** A dialog shown over the page; app.calls.ActionClickListener kind 1 closes it. */
    public Dialog dialog;
    /**
     * Read from the is_ascending preference in onCreateView, default true. When false,
     * loadContacts negates every comparison.
     */
    public boolean isAscending;
    /** 0 shows every contact, 1 only those with a phone number, 2 only those without. */
    public int filter;
    /**
     * The full sorted list from the last load. Filtering never changes it; it only rebuilds
     * shownContacts from it.
     */
    public ArrayList<ContactData> allContacts = new ArrayList<>();
    /**
     * Rebuilt by every filterContacts. selectAll and the mark-all check count against it, not
     * against allContacts.
     */
    public ArrayList<ContactData> shownContacts = new ArrayList<>();
    public ContactsAdapter adapter;
    public ContactListAdapter recentAddedAdapter, recentViewedAdapter;
    /** Asks for the contacts permissions once per page; the list shows as soon as they are granted. */
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> refreshList());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Binding.bind(inflater.inflate(R.layout.fragment_contacts, container, false));
        selectedCountText = binding.tvSelectedCount;
        selectionBar = binding.selectionToolbar;
        headerView = binding.toolbarLayout;
        searchView = binding.searchLayout;
        filterView = binding.filterBar;
        menuView = binding.moreButton;
        addView = binding.addButton;
        isAscending = preferences().getBoolean("is_ascending", true);

        // Starts with no sections; the first refreshList fills it.
        adapter = new ContactsAdapter(requireContext(), new ArrayList(), 2);
        binding.contactList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.contactList.setAdapter(adapter);
        recentAddedAdapter = recentAdapter(2, binding.recentAddedList);
        recentViewedAdapter = recentAdapter(3, binding.recentViewedList);
        ContactDao contactDao = ContactDatabase.getInstance(requireActivity().getApplication()).contactDao();
        // Observing with the view lifecycle owner stops updates when the view is destroyed, and a
        // new view adds fresh observers without duplicating the old ones.
        contactDao.getRecentAdded().observe(getViewLifecycleOwner(), list -> showRecent(recentAddedAdapter, binding.recentAddedLayout, list));
        contactDao.getRecentViewed().observe(getViewLifecycleOwner(), list -> showRecent(recentViewedAdapter, binding.recentViewedLayout, list));

        // Any kind outside 0 to 4 is the Contacts-page search.
        binding.searchInput.addTextChangedListener(new TextChangeWatcher(this, 5));
        // One listener serves all six controls, and onClick tells them apart by reference
        // identity.
        binding.searchButton.setOnClickListener(this);
        binding.addButton.setOnClickListener(this);
        binding.moreButton.setOnClickListener(this);
        binding.selectionCancel.setOnClickListener(this);
        binding.selectionMore.setOnClickListener(this);
        binding.filterClear.setOnClickListener(this);

        // Without permission nothing loads until the launcher's callback. With it, the onResume
        // that follows view creation loads the list.
        if (!canReadContacts()) {
            permissionLauncher.launch(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS});
        }
        return binding.root;
    }

    /**
     * Reads the contacts again on every return to the page, so contacts added, edited or deleted
     * meanwhile show up; a running selection is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isSelectionMode) {
            refreshList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the statics here keeps the next view from opening in selection mode with stale
        // selections.
        isSelectionMode = false;
        selectedItems.clear();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.searchButton) {
            // Also clicked by the search watcher on every change, so it only focuses the box.
            binding.searchInput.requestFocus();
            // Posted, so it runs on a later pass of the main loop, after requestFocus.
            binding.searchInput.post(new ViewActionTask(binding.searchInput, 1));
        } else if (view == binding.addButton) {
            // Dispatcher's default run() opens the favourites picker after the ad.
            AdManager.getInstance().showAd(requireActivity(), new Dispatcher(this, 1));
        } else if (view == binding.moreButton) {
            // Passing false means the page menu never offers unmark-all.
            showMenu(view, R.menu.menu_contacts, false);
        } else if (view == binding.selectionMore) {
            // With 5 contacts shown and 5 selected, the item reads select_non. With none shown it
            // reads select_all, because the empty check comes first.
            showMenu(view, R.menu.menu_contacts_selected, !shownContacts.isEmpty() && selectedItems.size() == shownContacts.size());
        } else if (view == binding.selectionCancel) {
            // unselectAll clears the flag on every loaded contact, not only the shown ones, before
            // the bars switch back.
            unselectAll();
            isSelectionMode = false;
            binding.selectionToolbar.setVisibility(View.GONE);
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            binding.searchLayout.setVisibility(View.VISIBLE);
            // The filter bar returns only if a number filter is still set.
            binding.filterBar.setVisibility(filter != 0 ? View.VISIBLE : View.GONE);
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.addButton.setVisibility(View.VISIBLE);
        } else if (view == binding.filterClear) {
            // Only the number filter is dropped; the current search text is applied again.
            filter = 0;
            binding.filterBar.setVisibility(View.GONE);
            filterContacts(binding.searchInput.getText().toString());
        }
    }

    /**
     * The page menu (select, select all, sort order, filters) or the selection menu (mark all /
     * unmark all); MenuClickListener handles both, allSelected turning mark-all into unmark-all.
     */
    public void showMenu(View anchor, int menuRes, boolean allSelected) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        // findItem returns null when the inflated menu lacks this id, so the title is changed only
        // in a menu that has it.
        MenuItem markAll = popupMenu.getMenu().findItem(R.id.action_markAll);
        if (markAll != null) {
            markAll.setTitle(getString(allSelected ? R.string.select_non : R.string.select_all));
        }
        popupMenu.setOnMenuItemClickListener(new MenuClickListener(this, allSelected, 1));
        popupMenu.show();
    }

    /**
     * Reads the contacts again (name order from is_sort_by_first_name, direction from isAscending)
     * and shows them under the current search text and filter.
     */
    public void refreshList() {
        // Returns quietly before the view exists or without the permission, which also covers the
        // launcher callback after a denial.
        if (binding == null || !canReadContacts()) {
            return;
        }
        // Order matters here because filterContacts reads the allContacts that loadContacts has
        // just replaced.
        loadContacts();
        filterContacts(binding.searchInput.getText().toString());
    }

    /**
     * One entry per contact with a display name: its first phone number (null without one), photo
     * and star. The display name is split at its first space into first and last name, as the other
     * contact screens do. Contacts selected before the reload stay selected.
     */
    public void loadContacts() {
        ContentResolver resolver = requireContext().getContentResolver();
        // Maps each contact id to the first phone row seen for it; later numbers of the same
        // contact are ignored.
        HashMap<String, String> numbers = new HashMap<>();
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (phones != null) {
            while (phones.moveToNext()) {
                // Testing containsKey rather than for null means a first number that is null still
                // blocks later ones, leaving that contact with null.
                if (!numbers.containsKey(phones.getString(0))) {
                    numbers.put(phones.getString(0), phones.getString(1));
                }
            }
            phones.close();
        }

        ArrayList<ContactData> contacts = new ArrayList<>();
        // No selection and no sort order are passed; the comparator below decides the order.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.STARRED}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                // Contacts with a null or empty display name are skipped, so they never appear in
                // any list or count.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // A limit of 2 splits only at the first space: "Mary Ann Lee" gives "Mary" and
                // "Ann Lee", while "Cher" gives "Cher" and "".
                String[] parts = name.split(" ", 2);
                // numbers.get gives null for a contact with no phone row. STARRED is 1 for a
                // starred contact, so any other value gives false.
                ContactData contact = new ContactData(id, parts[0], parts.length > 1 ? parts[1] : "", numbers.get(id), cursor.getString(2), cursor.getInt(3) == 1, false);
                contact.setSelected(selectedItems.contains(contact));
                contacts.add(contact);
            }
            cursor.close();
        }

        // Read on every load, so a changed sort setting applies at the next refresh.
        boolean sortByFirst = preferences().getBoolean("is_sort_by_first_name", true);
        // Collections.sort is stable, so contacts with equal names keep the provider's order in
        // either direction.
        Collections.sort(contacts, (a, b) -> {
            int order = a.getFormattedName(sortByFirst).compareToIgnoreCase(b.getFormattedName(sortByFirst));
            return isAscending ? order : -order;
        });
        // The field is replaced rather than mutated, so a list taken from it earlier keeps its old
        // contents.
        allContacts = contacts;
    }

    /**
     * Shows the contacts whose name or number contains the query (case ignored) and that pass the
     * filter, in sections headed by the first letter of the sort name ("#" for anything else). The
     * recent lists show only while there is no search and no filter.
     */
    public void filterContacts(String query) {
        // Lower-cases with the default locale, whereas the call-log search uses Locale.ROOT.
        String q = query.trim().toLowerCase(Locale.getDefault());
        boolean sortByFirst = preferences().getBoolean("is_sort_by_first_name", true);
        shownContacts = new ArrayList<>();
        LinkedHashMap<String, List<ContactData>> sections = new LinkedHashMap<>();
        for (ContactData contact : allContacts) {
            String number = contact.getPhoneNumber();
            boolean hasNumber = number != null && !number.isEmpty();
            // With filter 1, a contact whose number is "" is dropped, because an empty number
            // counts as none.
            if ((filter == 1 && !hasNumber) || (filter == 2 && hasNumber)) {
                continue;
            }
            // The name test always uses getNameFL, whatever the sort setting. The number is
            // matched as stored, so "555" finds "555-0100" but "5550100" does not.
            if (!q.isEmpty() && !contact.getNameFL().toLowerCase(Locale.getDefault()).contains(q) && !(hasNumber && number.contains(q))) {
                continue;
            }
            shownContacts.add(contact);
            String sortName = contact.getFormattedName(sortByFirst);
            // An empty sort name goes to the "#" section.
            char first = sortName.isEmpty() ? '#' : Character.toUpperCase(sortName.charAt(0));
            // "émile" upper-cases to "É", a letter, so it gets its own section, while "42 Club"
            // goes under "#".
            String letter = Character.isLetter(first) ? String.valueOf(first) : "#";
            // Sections are created in the order their first contact is met in the sorted list, so
            // descending order puts Z before A.
            if (!sections.containsKey(letter)) {
                sections.put(letter, new ArrayList<>());
            }
            sections.get(letter).add(contact);
        }
        ArrayList<ContactGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<ContactData>> section : sections.entrySet()) {
            groups.add(new ContactGroup(section.getKey(), section.getValue()));
        }
        // The whole list is replaced and redrawn, with no diffing.
        adapter.items = groups;
        adapter.notifyDataSetChanged();
        binding.emptyText.setVisibility(shownContacts.isEmpty() ? View.VISIBLE : View.GONE);
        // The recent lists show only with an empty search and filter 0.
        binding.recentLayout.setVisibility(q.isEmpty() && filter == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Filter 1 keeps the contacts with a phone number, 2 those without; the title shows in the
     * filter bar, whose clear button shows everything again.
     */
    public void applyFilter(int filter, String title) {
        // Values other than 1 and 2 let every contact through, as 0 does, yet still show the bar
        // and hide the recent lists.
        this.filter = filter;
        binding.filterTitle.setText(title);
        binding.filterBar.setVisibility(View.VISIBLE);
        filterContacts(binding.searchInput.getText().toString());
    }

    /** Selects every contact now shown. */
    public void selectAll() {
        // Clearing first leaves the set holding exactly the contacts shown now.
        selectedItems.clear();
        for (ContactData contact : shownContacts) {
            contact.setSelected(true);
            selectedItems.add(contact);
        }
        // This count view belongs to the most recently created view.
        selectedCountText.setText(String.valueOf(selectedItems.size()));
        adapter.notifyDataSetChanged();
    }

    public void unselectAll() {
        // Walks allContacts, so contacts hidden by search or filter lose their flag too.
        for (ContactData contact : allContacts) {
            contact.setSelected(false);
        }
        selectedItems.clear();
        selectedCountText.setText(String.valueOf(selectedItems.size()));
        adapter.notifyDataSetChanged();
    }

    private ContactListAdapter recentAdapter(int kind, RecyclerView list) {
        // Created with no contacts; showRecent replaces its items when an observer fires.
        ContactListAdapter recent = new ContactListAdapter(kind);
        recent.context = requireContext();
        recent.items = new ArrayList();
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(recent);
        return recent;
    }

    private void showRecent(ContactListAdapter recent, View section, List list) {
        recent.items = list;
        recent.notifyDataSetChanged();
        // An empty list hides its whole section rather than showing an empty one.
        section.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private boolean canReadContacts() {
        // Only READ_CONTACTS is checked, though WRITE_CONTACTS is requested as well.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences preferences() {
        return (SharedPreferences) AppSettings.getInstance().preferences;
    }

    /**
     * Views of fragment_contacts; a missing one fails with its resource name.
     */
    public static final class Binding {
        public final View root;
        public final View toolbarLayout, searchButton, addButton, moreButton;
        public final View selectionToolbar, selectionCancel, selectionMore;
        public final TextView tvSelectedCount;
        public final View searchLayout;
        public final EditText searchInput;
        public final View filterBar, filterClear;
        public final TextView filterTitle;
        public final View recentLayout, recentAddedLayout, recentViewedLayout;
        public final RecyclerView recentAddedList, recentViewedList, contactList;
        public final TextView emptyText;

        public Binding(View root) {
            this.root = root;
            // Every view is looked up in the constructor, so a layout lacking one fails at bind
            // time rather than on first use.
            toolbarLayout = ThemeActivity.requireView(root, R.id.toolbarLayout);
            searchButton = ThemeActivity.requireView(root, R.id.searchButton);
            addButton = ThemeActivity.requireView(root, R.id.addButton);
            moreButton = ThemeActivity.requireView(root, R.id.moreButton);
            selectionToolbar = ThemeActivity.requireView(root, R.id.selectionToolbar);
            selectionCancel = ThemeActivity.requireView(root, R.id.selectionCancel);
            selectionMore = ThemeActivity.requireView(root, R.id.selectionMore);
            tvSelectedCount = ThemeActivity.requireView(root, R.id.tvSelectedCount);
            searchLayout = ThemeActivity.requireView(root, R.id.searchLayout);
            // The search box and the empty text use the page-specific ids contactsSearchInput and
            // contactsEmptyText.
            searchInput = ThemeActivity.requireView(root, R.id.contactsSearchInput);
            filterBar = ThemeActivity.requireView(root, R.id.filterBar);
            filterClear = ThemeActivity.requireView(root, R.id.filterClear);
            filterTitle = ThemeActivity.requireView(root, R.id.filterTitle);
            recentLayout = ThemeActivity.requireView(root, R.id.recentLayout);
            recentAddedLayout = ThemeActivity.requireView(root, R.id.recentAddedLayout);
            recentViewedLayout = ThemeActivity.requireView(root, R.id.recentViewedLayout);
            recentAddedList = ThemeActivity.requireView(root, R.id.recentAddedList);
            recentViewedList = ThemeActivity.requireView(root, R.id.recentViewedList);
            contactList = ThemeActivity.requireView(root, R.id.contactList);
            emptyText = ThemeActivity.requireView(root, R.id.contactsEmptyText);
        }

        public static Binding bind(View root) {
            return new Binding(root);
        }
    }
}
