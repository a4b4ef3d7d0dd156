/*
 * Presents the groups of a java.util.regex match as a read-only Kotlin list of strings, fetching
 * each element from the match on demand.
 */
package regex;

public final class MatchGroupList extends kotlin.collections.AbstractList {
    public final java.util.regex.MatchResult match;

    public MatchGroupList(java.util.regex.MatchResult match) {
        this.match = match;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-strings can never be elements, so contains, indexOf and lastIndexOf answer them
        // without scanning.
        if (!(element instanceof String)) {
            return false;
        }
        return super.contains((String) element);
    }

    // Group count plus the whole match at index 0
    @Override
    public final int getSize() {
        return this.match.groupCount() + 1;
    }

    @Override
    public final Object get(int index) {
        String group = this.match.group(index);
        // A group that took no part in the match gives null, which is mapped to "": "(a)|(b)" on
        // "b" yields "b", "", "b".
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.indexOf((String) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) element);
    }
}
