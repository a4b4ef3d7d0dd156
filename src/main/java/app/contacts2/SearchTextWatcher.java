/*
 * Only afterTextChanged does any work: after each edit it gets the full current text and hands
 * CallFragment.filterCallLog a query and a grouping. owner is kept as Object and cast on every
 * edit, so anything other than a CallFragment throws ClassCastException there.
 */
package app.contacts2;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.LinkedHashMap;

/**
 * Filters the Recents list as the search text changes. Like TaskRunnable kind 3, an empty text
 * shows the fragment's call-log grouping and any other text filters the grouping given here.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Object owner;
    /**
     * A raw map passed through unchanged, and used only while the search text is not empty.
     */
    public final LinkedHashMap groups;

    public SearchTextWatcher(Object owner, LinkedHashMap groups) {
        this.owner = owner;
        this.groups = groups;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CallFragment fragment = (CallFragment) owner;
        String query = s.toString();
        if (query.isEmpty()) {
            fragment.filterCallLog("", fragment.callLogGroups);
        } else {
            fragment.filterCallLog(query, groups);
        }
    }
}
