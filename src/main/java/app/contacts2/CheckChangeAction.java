/*
 * Handles a checked change in either radio dialog. It picks that dialog's binding by kind, saves
 * whether the first option is checked under the matching key, recolours both options and closes
 * the dialog. Any kind other than 0 is treated as the sort dialog.
 */
package app.contacts2;

import android.content.res.ColorStateList;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import data.AppSettings;
import databinding.RadioDialogBinding;

import com.belvetia.contactinfoall.R;

/**
 * The radio groups of the settings dialogs: kind 0 stores the name format
 * ("is_format_by_first"), 1 the sort order ("is_sort_by_first_name"); true when the first option
 * is checked. The checked option is recoloured as the fragment colours it, then the dialog closes.
 */
public final class CheckChangeAction implements RadioGroup.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final int kind;

    public CheckChangeAction(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The chosen binding must already be set on the fragment. Kind 0 reads formatBinding, and
        // every other kind reads sortBinding.
        RadioDialogBinding binding = kind == 0 ? fragment.formatBinding : fragment.sortBinding;
        // Only the first option's id gives true. Any other id, including -1 after the check is
        // cleared, counts as the second option and stores false.
        boolean isFirst = checkedId == binding.firstOption.getId();
        String key = kind == 0 ? "is_format_by_first" : "is_sort_by_first_name";
        AppSettings.getSettings().putBoolean(key, isFirst);
        RadioButton selected = isFirst ? binding.firstOption : binding.secondOption;
        RadioButton other = isFirst ? binding.secondOption : binding.firstOption;
        // Colours are resolved through requireContext, which throws if the fragment is no longer
        // attached.
        selected.setButtonTintList(ColorStateList.valueOf(fragment.requireContext().getColor(R.color.highlight_selected)));
        other.setButtonTintList(ColorStateList.valueOf(fragment.requireContext().getColor(R.color.text_unselected)));
        selected.setTextColor(ColorStateList.valueOf(fragment.requireContext().getColor(R.color.highlight_selected)));
        // The unselected option uses text_secondary for its text but text_unselected for its
        // button.
        other.setTextColor(ColorStateList.valueOf(fragment.requireContext().getColor(R.color.text_secondary)));
        // Also reached while the dialog is being set up (setChecked), before it shows; dismissing
        // a dialog that is not showing does nothing.
        fragment.dialog.dismiss();
    }
}
