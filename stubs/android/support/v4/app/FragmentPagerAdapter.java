// Stand-in for the support library's FragmentPagerAdapter: the pages a pager shows, one Fragment each.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();
}
