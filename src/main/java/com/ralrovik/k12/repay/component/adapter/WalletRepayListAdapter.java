/*
 * Supplies a caller-owned list of fragments to a ViewPager through FragmentStatePagerAdapter, one
 * page per entry. The list is held, not copied, so the page count follows the list's current size.
 */
package com.ralrovik.k12.repay.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class WalletRepayListAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public WalletRepayListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Only delegates to the base class.
        super.finishUpdate(container);
    }
}
