/*
 * Toggles an AutoCompleteTextView's suggestion popup, checking the popup's current state on each
 * click so that repeated clicks alternate between showing and hiding. textView must be assigned
 * before the first click.
 */
package app.listeners;

import android.widget.AutoCompleteTextView;

/**
 * Drop-down end icon of a text field. ClickListener type 1 calls onIconClicked, which opens the
 * field's drop-down list or closes it when it is showing.
 */
public final class EndIconLayout {
    public AutoCompleteTextView textView;

    public void onIconClicked() {
        if (this.textView.isPopupShowing()) {
            this.textView.dismissDropDown();
        } else {
            this.textView.showDropDown();
        }
    }
}
