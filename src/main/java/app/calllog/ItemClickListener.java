/*
 * Handles row taps whose action depends on kind. Kind 0 toggles a recycle bin row, but only while
 * the shared selection mode is on. Kind 1 deletes a phone entry from the contact-saving screen.
 * Kind 2 picks a language in a spinner list and stores it. Any other value switches the main
 * screen's pager to position.
 */
package app.calllog;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager2.widget.ViewPager2;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.MainActivity;

import java.lang.reflect.Method;

import app.common.ListItemBinding;
import app.calls.ContactSaver;
import app.contacts2.ContactsFragment;

public final class ItemClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object target;
	public final int position;

	public ItemClickListener(Object target, int position, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.position = position;
	}
	@Override
	public final void onClick(View view)
	{
		int position = this.position;
		Object target = this.target;
		switch (kind)
		{
			case 0:
			{
				RecycleBinAdapter adapter = (RecycleBinAdapter) target;
				if(ContactsFragment.isSelectionMode)
					adapter.toggleSelection(position);
				break;
			}
			case 1:
			{
				PhoneListAdapter adapter = (PhoneListAdapter) target;
				ContactSaver saver = adapter.saver;
				// The bounds check makes a stale tap on a row that was already removed do nothing.
				// After a removal the later rows are rebound, so their listeners pick up the
				// shifted positions.
				if (position >= 0 && position < saver.activity.phoneItems.size())
				{
					saver.activity.phoneItems.remove(position);
					saver.activity.adapter.notifyItemRemoved(position);
					saver.activity.adapter.notifyItemRangeChanged(position, saver.activity.phoneItems.size());
				}
				break;
			}
			case 2:
			{
				StringArrayAdapter adapter = (StringArrayAdapter) target;
				adapter.selectedPosition = position;
				// The choice is saved under the key selected_language_position before the list is
				// redrawn with the new selection.
				ListItemBinding.getPreferences().putInt(adapter.selectedPosition, "selected_language_position");
				adapter.notifyDataSetChanged();
				if (adapter.context instanceof Activity)
				{
					Activity activity = (Activity) adapter.context;
					Spinner spinner = activity.findViewById(R.id.spinnerLanguage);
					if (spinner != null)
					{
						spinner.setSelection(position);
						try
						{
							// Closes the spinner's open dropdown
							Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
							method.setAccessible(true);
							method.invoke(spinner);
						}
						catch (Exception e)
						{
							// A failure here is only logged, and the spinner already shows the new
							// position.
							e.printStackTrace();
						}
					}
				}
				break;
			}
			default:
			{
				MainActivity activity = (MainActivity) target;
				((ViewPager2) activity.mainBinding.viewPager).setCurrentItem(position, false);
				break;
			}
		}
	}
}
