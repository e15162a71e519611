/*
 * Shows a banner of product images in a ViewPager that turns its own pages on a timer and shows
 * one indicator dot per image. setData builds one view per image, wraps them in cycle mode with
 * edge copies, installs the adapter and starts the timer. autoScrollTask and the handler pass
 * control back and forth every delay milliseconds. The page listeners track the real page, move
 * the dots, and jump from an edge copy to its real page once a scroll settles. setCycle and
 * setIndicatorRes must be called before setData to take effect.
 */
package com.ralrovik.k12.apply.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告滚动栏
 */
public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Message codes the handler tells apart: one moves to the next page, the other only
     * reschedules the timer.
     */
    private int MSG_SCROLL_NEXT = 100;
    private int MSG_RESET_SCROLL = 101;

    private Context mContext;
    private ViewPager mViewPager;

    private List<ProductItemBean > imageBeans;
    private List<View> pageViews = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private boolean isDragging = false;
    private boolean isCycle = true;
    private boolean isWheel = true;
    /**
     * Milliseconds between automatic page turns; it also decides whether a recent settle postpones
     * the next turn.
     */
    private int delay = 4000;


    /**
     * Index into pageViews of the shown page. Once onPageSelected runs in cycle mode, it holds a
     * real page from 1 to n, not an edge copy.
     */
    private int mCurrentPosition = 0;
    /**
     * Time of the last settle or automatic turn, which autoScrollTask compares against.
     */
    private long lastTouchTime = 0;
    private Handler handler;
    private LinearLayout indicatorLayout;
    private CyclePagerAdapter pagerAdapter;
    private ImageView[] indicatorDots;
    private int selectedIndicatorRes;
    private int unselectedIndicatorRes;


    /**
     * Runs through the handler every delay ms. Returning while isWheel is false ends the chain
     * until setWheel(true) posts it again. With delay 4000, a settle 3000 ms ago is under 3500, so
     * the task only reschedules; a settle 3600 ms ago turns the page.
     */
    final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mContext == null) {
                return;
            }
            if (!isWheel){
                return;
            }
            if(System.currentTimeMillis() - lastTouchTime > delay - 500) {
                handler.sendEmptyMessage(MSG_SCROLL_NEXT);
            } else {
                handler.sendEmptyMessage(MSG_RESET_SCROLL);
            }
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Builds a page as a RelativeLayout holding a full-size ImageView that stretches its image
     * with FIT_XY. Glide loads the URL into it asynchronously.
     */
    public static View createPageView(Context context, String imgUrl) {
        RelativeLayout rl = new RelativeLayout(context);

        ImageView iv = new ImageView(context);

        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(vlp);

        Glide.with(context).load(imgUrl).into(iv);

        rl.addView(iv);
        return rl;
    }

    private void initView() {
        // 顶部广告栏
        LayoutInflater.from(mContext).inflate(R.layout.banner_layout, this, true);
        mViewPager = (ViewPager) findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.cycle_indicator);

        // The handler is built with no arguments, so it runs on the looper of the thread that
        // created the view. Both messages remove pending autoScrollTask posts before posting it
        // again.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SCROLL_NEXT && pageViews.size() > 0) {
                    if(!isDragging) {
                        // The modulo keeps the index in range. With pages C, A, B, C, A, stepping
                        // from 3 lands on the copy at 4, which onPageSelected maps back to 1.
                        int position = (mCurrentPosition + 1) % pageViews.size();
                        mViewPager.setCurrentItem(position, true);
                    }
                    // Updated even when a drag blocked the turn, so the next check waits a full
                    // delay.
                    lastTouchTime = System.currentTimeMillis();
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, delay);
                }
                else if (msg.what == MSG_RESET_SCROLL && pageViews.size() > 0) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, delay);
                }

            }

        };
    }


    /**
     * Resets every dot to the unselected image, then marks the given index if it is below the dot
     * count. Any exception, such as dots not yet built, is ignored.
     */
    private void setIndicator(int selectedPosition) {
        try {
            for (int i = 0; i < indicatorDots.length; i++) {
                indicatorDots[i].setBackgroundResource(unselectedIndicatorRes);
            }
            if (indicatorDots.length > selectedPosition) {
                indicatorDots[selectedPosition].setBackgroundResource(selectedIndicatorRes);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 填充
     * @param imgs
     * @param listener
     */
    public void setData(List<ProductItemBean> imgs, OnItemClickListener listener) {
        setData(imgs, listener, 0);
    }

    /**
     *
     * @param imgs
     *            url
     * @param position
     *            显示的页
     * @param listener
     */
    public void setData(List<ProductItemBean> imgs, OnItemClickListener listener, int position) {
        // A null or empty list hides the banner and returns before pages or the timer are touched.
        if (imgs == null || imgs.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        pageViews.clear();

        imageBeans = imgs;
        // Images A, B, C become pages C, A, B, C, A, so swiping past either end shows a neighbour
        // before the jump back.
        if (isCycle) {
            pageViews.add(CycleViewPager.createPageView(mContext, imageBeans.get(imageBeans.size() - 1).getImageUrl()));
            for (int i = 0; i < imageBeans.size(); i++) {
                pageViews.add(CycleViewPager.createPageView(mContext, imageBeans.get(i).getImageUrl()));
            }
            pageViews.add(CycleViewPager.createPageView(mContext, imageBeans.get(0).getImageUrl()));

        } else {
            for (int i = 0; i < imageBeans.size(); i++) {
                pageViews.add(CycleViewPager.createPageView(mContext, imageBeans.get(i).getImageUrl()));
            }
        }

        if(pageViews == null || pageViews.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        itemClickListener = listener;

        int indicatorCount = pageViews.size();
        indicatorDots = new ImageView[indicatorCount];

        // Edge copies get no dot, so the five pages above get three dots.
        if (isCycle)
            indicatorDots = new ImageView[indicatorCount - 2];

        indicatorLayout.removeAllViews();

        for (int i = 0; i < indicatorDots.length; i++) {
            indicatorDots[i] = new ImageView(mContext);

            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vlp.setMargins(10, 0, 10, 0);

            indicatorDots[i].setLayoutParams(vlp);
            indicatorLayout.addView(indicatorDots[i]);
        }
        pagerAdapter = new CyclePagerAdapter();

        setIndicator(0);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(pagerAdapter);

        // Position counts images; in cycle mode adding one skips the leading copy, so position 0
        // shows page 1, image A.
        if (position < 0 || position >= pageViews.size())
            position = 0;
        if (isCycle)
            position = position + 1;
        mViewPager.setCurrentItem(position);
        // Starts the auto-scroll chain by posting autoScrollTask after delay.
        setWheel(true);
    }

    /**
     * 设置点的图片
     * @param selectedIndicatorRes
     * @param unselectedIndicatorRes
     */
    public void setIndicatorRes(int selectedIndicatorRes, int unselectedIndicatorRes) {
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.unselectedIndicatorRes = unselectedIndicatorRes;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //ViewPager.SCROLL_STATE_IDLE : 滚动闲置   ViewPager.SCROLL_STATE_DRAGGING:拖拽中状态   ViewPager.SCROLL_STATE_SETTLING：自动渐近滚动
        if (arg0 == 1) {//手在拖动，停止自动切换
            isDragging = true;
        } else {
            if (arg0 == 0) {//移动完成 , 从新开启自动切换
                lastTouchTime = System.currentTimeMillis();
                // Settling on an edge copy has already made onPageSelected set mCurrentPosition to
                // the matching real page. Jumping there without animation hides the seam.
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            isDragging = false;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    /**
     * ViewPagers页面
     */
    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            return createItemView(container, pos);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }

        /**
         * Reuses the views prebuilt in setData rather than creating new ones. destroyItem detaches
         * each view, so the same view can be added to the container again.
         */
        public View createItemView(ViewGroup container, final int position) {
            View view = pageViews.get(position);
            if (itemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses mCurrentPosition at click time, minus one in cycle mode for the leading copy.
                        itemClickListener.onItemClick(imageBeans.get(isCycle ? mCurrentPosition - 1 : mCurrentPosition), mCurrentPosition, v);
                    }
                });
            }
            container.addView(view);
            return view;
        }
    }

    @Override
    public void onPageSelected(int pos) {
        // With 5 pages, max is 4. Page 0, the copy of C, maps to 3, and page 4, the copy of A,
        // maps to 1. The dot index is then one less, 2 or 0.
        int max = pageViews.size() - 1;
        mCurrentPosition = pos;
        if (isCycle) {
            if (pos == 0) {
                mCurrentPosition = max - 1;
            } else if (pos == max) {
                mCurrentPosition = 1;
            }
            pos = mCurrentPosition - 1;
        }
        setIndicator(pos);
    }



    /**
     * Read only by setData, so a change shows after the next setData call.
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Used from the next time autoScrollTask is posted.
     */
    public void setDelay(int delay){
        this.delay = delay;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        if(isWheel){
            handler.postDelayed(autoScrollTask, delay);
        }
    }

    /**
     * 事件监听
     */
    public interface OnItemClickListener {
        /**
         * Receives the bean for the current page, the pager index of that page, and the tapped
         * view.
         */
        public void onItemClick(ProductItemBean imageBean, int postion, View imageView);
    }

}
