/*
 * Shows the device call log as a grouped, searchable list. onCreateView binds the layout and an
 * empty adapter, and onResume either starts a worker thread for the read or asks for the
 * permission. filterCallLog builds a filtered copy of a grouping off the main thread and posts it
 * back through the main looper, where the adapter and the empty text are updated. binding and
 * adapter exist only from onCreateView on, so everything that touches them must run after it.
 */
package app.contacts2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.CallLogItem;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.adapter.Dispatcher;
import app.calllog.CallLogAdapter;
import app.dispatch.DispatchTask;
import app.handlers.ActionHandler;
import app.listeners.TaskRunnable;

/**
 * The Recents page. The call log is read off the main thread by TaskRunnable kind 3 each time the
 * page resumes, grouped under date headers, and filtered by the search text; DispatchTask kind 10
 * hands the result to the adapter on the main thread.
 */
public class CallFragment extends Fragment {

    /**
     * Null until onCreateView runs; onContactsGrouped dereferences it without a check.
     */
    public Binding binding;
    // Date header -> calls of that day, newest first; the grouping shown while the search is empty.
    public LinkedHashMap callLogGroups = new LinkedHashMap();
    /**
     * Set in onCreateView; null before that.
     */
    public CallLogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        // Binding.bind throws if the layout lacks one of its views.
        binding = Binding.bind(inflater.inflate(R.layout.fragment_call, container, false));
        // Starts empty; the first load fills it through DispatchTask kind 10.
        adapter = new CallLogAdapter(requireContext(), new LinkedHashMap(), new ActionHandler(this, 3), new Dispatcher(this, 6));
        binding.callList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.callList.setAdapter(adapter);
        return binding.root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so calls made meanwhile show up. After the permission dialog
        // closes the page resumes again and loads.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // Each resume starts its own thread; nothing here waits for or cancels one started by
            // an earlier resume.
            new Thread(new TaskRunnable(this, 3)).start();
        } else {
            // Request code 2. READ_CONTACTS is asked for alongside, but only READ_CALL_LOG decides
            // whether the load starts.
            requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, 2);
        }
    }

    /**
     * Keeps, under each date header, the calls whose name or number contains the query (case
     * ignored) and drops the headers left empty; an empty query keeps everything. May run on a
     * worker thread: the adapter is updated on the main thread.
     */
    public void filterCallLog(String query, LinkedHashMap groups) {
        // Locale.ROOT keeps lower-casing independent of the device language, and trim drops outer
        // spaces. For example, "  AN " becomes "an".
        String q = query.trim().toLowerCase(Locale.ROOT);
        // A new map is built, so the groups passed in are never changed, and LinkedHashMap keeps
        // their header order.
        LinkedHashMap filtered = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            // Matching calls keep their order within the day.
            ArrayList matches = new ArrayList();
            for (Object o : (ArrayList) entry.getValue()) {
                CallLogItem item = (CallLogItem) o;
                // With q "an", a call named "Annie" is kept on its name. A call with no name but
                // number "555" is dropped, since neither field contains "an".
                if (q.isEmpty() || matches(item.getName(), q) || matches(item.getNumber(), q)) {
                    matches.add(item);
                }
            }
            // Dropping a header whose calls all miss means no date header is ever shown with an
            // empty list under it.
            if (!matches.isEmpty()) {
                filtered.put(entry.getKey(), matches);
            }
        }
        // The adapter must be touched on the UI thread, so the result is handed over by posting to
        // the main looper rather than applied here.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(10, this, filtered));
    }

    private static boolean matches(String text, String query) {
        // A null name or number never matches, so an unnamed caller can be found only by number.
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    /**
     * Called by DispatchTask kind 10 after the adapter shows {@code grouped}: the empty-state text
     * shows when there is nothing to list.
     */
    public void onContactsGrouped(LinkedHashMap grouped) {
        // An empty map shows the empty-state text and any other hides it. A search that matches
        // nothing therefore shows it too.
        binding.emptyText.setVisibility(grouped.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Views of fragment_call; a missing one fails with its resource name.
     */
    public static final class Binding {
        public final View root;
        public final EditText searchInput;
        public final RecyclerView callList;
        public final TextView emptyText;

        public Binding(View root, EditText searchInput, RecyclerView callList, TextView emptyText) {
            this.root = root;
            this.searchInput = searchInput;
            this.callList = callList;
            this.emptyText = emptyText;
        }

        /**
         * All three views are looked up once here, so a missing id fails when the page's view is
         * created, not on first use.
         */
        public static Binding bind(View root) {
            return new Binding(root, ThemeActivity.requireView(root, R.id.searchInput), ThemeActivity.requireView(root, R.id.callList), ThemeActivity.requireView(root, R.id.emptyText));
        }
    }
}
