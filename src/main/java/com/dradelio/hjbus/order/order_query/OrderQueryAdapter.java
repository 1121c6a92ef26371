/*
 * Supplies a fragment pager with a caller-owned list of fragments and an optional array of tab
 * titles, both looked up by the same position, with the page count taken from the fragment list.
 */
package com.dradelio.hjbus.order.order_query;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OrderQueryAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = null;
    private String[] titles;

    public OrderQueryAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] titles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.titles = titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        // notifyDataSetChanged makes the pager redraw so the tabs show the new titles.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list falls back to the first fragment instead of failing.
        return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a null or empty titles array every tab gets a null title.
        return (titles != null && titles.length > 0) ? titles[position] : null;
    }
}
