/*
 * Describes a Material TextInputLayout to accessibility services by filling in the node of the
 * view it is attached to. It reads the layout's text, hint, error, placeholder and counter limit,
 * then sets the node's text, hint, error, maximum length and traversal order from them. The layout
 * passed to the constructor is the only state, and it is read fresh on each call, so the node
 * reflects the layout's values at that moment.
 */
package app.listeners;

import androidx.core.view.AccessibilityDelegateCompat;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;


public final class TextInputAccessibilityDelegate extends AccessibilityDelegateCompat {
public final TextInputLayout inputLayout;

@Override
public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {

    // unwrap() returns the same framework node that super fills in, so the direct calls below add
    // to the default node information rather than replace it.
    AccessibilityNodeInfo accessibilityNodeInfo = info.unwrap();
    super.onInitializeAccessibilityNodeInfo(view, info);
    TextInputLayout textInputLayout = this.inputLayout;
     EditText editText = textInputLayout.getEditText();
    CharSequence text = editText != null ? editText.getText() : null;

    CharSequence hint = textInputLayout.getHint();
    CharSequence error = textInputLayout.getError();
    CharSequence placeholderText = textInputLayout.getPlaceholderText();
    int counterMaxLength = textInputLayout.getCounterMaxLength();
    CharSequence counterOverflowDescription = null;
    boolean textEmpty = TextUtils.isEmpty(text);
    boolean hintEmpty = TextUtils.isEmpty(hint);
    boolean errorEmpty = TextUtils.isEmpty(error);
    boolean showError = !errorEmpty || !TextUtils.isEmpty(counterOverflowDescription);
    String hintText = !hintEmpty ? hint.toString() : "";
    View labelView = textInputLayout.getPrefixTextView();
    // 0 is View.VISIBLE: a visible prefix view labels the field and comes before it in traversal;
    // otherwise the start icon is placed before it.
    if (labelView.getVisibility() == 0) {
        accessibilityNodeInfo.setLabelFor(labelView);
        accessibilityNodeInfo.setTraversalAfter(labelView);
    } else {
        accessibilityNodeInfo.setTraversalAfter(textInputLayout.findViewById(com.google.android.material.R.id.text_input_start_icon));
    }
    // Node text precedence is entered text, then hint, then placeholder. The placeholder is
    // appended to the hint whenever one is set, e.g. hint "Phone" and placeholder "10
    // digits" give "Phone, 10 digits".
    if (!textEmpty) {
        accessibilityNodeInfo.setText(text);
    } else if (!TextUtils.isEmpty(hintText)) {
        accessibilityNodeInfo.setText(hintText);
        if (placeholderText != null) {
            accessibilityNodeInfo.setText(hintText + ", " + placeholderText);
        }
    } else if (placeholderText != null) {
        accessibilityNodeInfo.setText(placeholderText);
    }
    if (!TextUtils.isEmpty(hintText)) {
        accessibilityNodeInfo.setHintText(hintText);
        // The node reports that it is showing the hint exactly when the field has no text.
        accessibilityNodeInfo.setShowingHintText(textEmpty);
    }
    // The counter limit is reported as the maximum length only when the text length equals it
    // exactly; with a limit of 10, a 10-character text reports 10, while 7 or 12 characters report
    // -1.
    if (text == null || text.length() != counterMaxLength) {
        counterMaxLength = -1;
    }
    accessibilityNodeInfo.setMaxTextLength(counterMaxLength);
    if (showError) {
        // Only a non-empty error is reported; no counter overflow description is read.
        accessibilityNodeInfo.setError(errorEmpty ? counterOverflowDescription : error);
    }
    View helperTextView = textInputLayout.findViewById(com.google.android.material.R.id.textinput_helper_text);
    // The helper text view is looked up by id inside the layout, and when one is found it is set
    // as this node's label target.
    if (helperTextView != null) {
        accessibilityNodeInfo.setLabelFor(helperTextView);
    }
}

@Override
public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {

    super.onPopulateAccessibilityEvent(view, accessibilityEvent);
}

public TextInputAccessibilityDelegate(   TextInputLayout textInputLayout) {

    this.inputLayout = textInputLayout;
}
}
