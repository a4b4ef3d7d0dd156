package app.calllog;

import androidx.fragment.app.Fragment;

import app.contacts2.ContactsFragment;
import app.contacts2.CallFragment;
import app.contacts2.SettingsFragment;
import app.contacts2.KeypadFragment;

public final class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    @Override // androidx.viewpager2.adapter.e_2
    public final int getItemCount() {
        // The page count is fixed at four, whatever the host contains.
        return 4;
    }

    public TabPagerAdapter(androidx.fragment.app.FragmentActivity host) {
        super(host);
    }

    /**
     * The pages in tab order, as MainActivity titles them (tabTitles): keypad, recents, contacts,
     * settings. The add button is hidden on the last one.
     */
    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new KeypadFragment();
            case 1:
                return new CallFragment();
            case 2:
                return new ContactsFragment();
            default:
                return new SettingsFragment();
        }
    }
}
