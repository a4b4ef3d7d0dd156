package app.calllog;

public final class TabPagerAdapter extends androidx.viewpager2.adapter.e_2 {
    @Override // androidx.viewpager2.adapter.e_2
    public final int a() {
        // The page count is fixed at four, whatever the host contains.
        return 4;
    }

    public TabPagerAdapter(androidx.fragment.app.G_2 host) {
        super(host);
    }
}
