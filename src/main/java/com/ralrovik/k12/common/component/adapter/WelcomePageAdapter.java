/*
 * Supplies the three welcome pages to a ViewPager. All of them are inflated once in the
 * constructor, and every instantiateItem hands back the same cached views, so a page keeps its
 * view state while swiped away.
 */
package com.ralrovik.k12.common.component.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrovik.wallet.R;

public class WelcomePageAdapter extends PagerAdapter {
    private Context mContext;
    private View[] pageViews;
    private int[] layoutIds = new int[]{R.layout.welcome_one, R.layout.welcome_two, R.layout.welcome_three};


    public WelcomePageAdapter(Context context) {
        mContext = context;
        // The array is a RelativeLayout[], so each welcome layout's root must be a RelativeLayout
        // or storing it throws ArrayStoreException.
        pageViews = new RelativeLayout[layoutIds.length];

        for (int i = 0; i < layoutIds.length; i++) {
            pageViews[i] = createPageView(layoutIds[i]);
        }
    }

    private View createPageView(int layoutId) {
        // Inflated with no parent because the page is attached to the container later, in
        // instantiateItem.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews[position];

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view without discarding it, so it can be added again when the page
        // comes back into range.
        container.removeView(pageViews[position]);
    }
}
