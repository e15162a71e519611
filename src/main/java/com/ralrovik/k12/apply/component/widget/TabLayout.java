/*
 * Lays out tabs side by side with equal widths, each an inflated item whose image switches between
 * a normal and a selected icon. addTab gives every TabItem a position that doubles as its child
 * index, and mCurrentPosition tracks the highlighted tab across both selectTab and taps. A tap
 * within 200 ms of the last accepted one is dropped. Otherwise the tap always reaches the tab's
 * click listener, but the highlight moves only when the user session allows switching tabs.
 * selectTab moves the highlight without that check and calls the listener only when the position
 * actually changes.
 */
package com.ralrovik.k12.apply.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UserManager;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    private Context mContext;
    private ArrayList<TabItem> tabs;
    /**
     * Number of tabs added so far; each new tab's position is the count before it was added.
     */
    private int tabCount=0;
    /**
     * -1 means no tab is highlighted; deselectTab then does nothing because -1 fails its range
     * check.
     */
    private int mCurrentPosition=-1;
    private LinearLayout.LayoutParams itemLayoutParams;


    public TabLayout(Context context) {
        super(context);
        init(context, null);
        tabs = new ArrayList<>();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        tabs = new ArrayList<>();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        tabs = new ArrayList<>();
    }

    @TargetApi(21)
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        tabs = new ArrayList<>();
    }

    private void deselectTab(int position){
        // Out-of-range positions, including -1, are ignored.
        if(position>=0&&position<tabs.size()){
            TabItem tabItem = tabs.get(position);
            View child = getChildAt(position);
            setNormalIcon(child,tabItem);
        }
    }

    private void setNormalIcon(View child,TabItem tabItem){
        ImageView tabItemImg = (ImageView) child.findViewById(R.id.main_item_tab_img);
        tabItemImg.setImageResource(tabItem.getNormalIcon());
    }

    private void setSelectedIcon(View child,TabItem tabItem){
        ImageView tabItemImg = (ImageView) child.findViewById(R.id.main_item_tab_img);
        tabItemImg.setImageResource(tabItem.getSelectedIcon());
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(HORIZONTAL);
        // One shared instance with width 0 and weight 1 gives every tab an equal share of the
        // width.
        itemLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }

    public void selectTab(int position){
        if(position>=0&&position<tabs.size()){
            // Selecting the already highlighted tab does nothing, not even calling its click
            // listener.
            if(position != mCurrentPosition){
                deselectTab(mCurrentPosition);
                mCurrentPosition=position;
                final TabItem tabItem = tabs.get(position);
                final View selectedChild = getChildAt(position);
                setSelectedIcon(selectedChild,tabItem);
                if(tabItem.clickListener!=null){
                    tabItem.clickListener.onClick(selectedChild);
                }
            }
        }
    }

    private long lastClickTime;

    /**
     * Only accepted clicks update lastClickTime. Clicks at 1000, 1150 and 1250 ms are accepted,
     * rejected and accepted, because the last one is 250 ms after 1000. A zero or negative gap
     * counts as not rapid.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void addTab(final TabItem tabItem){
        tabCount++;
        // Zero-based, so the first tab gets position 0; this matches the child index only while
        // every child comes from addTab.
        tabItem.setPosition(tabCount-1);
        tabs.add(tabItem);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_main_tab_item, this, false);
        ImageView tabItemImg = (ImageView) view.findViewById(R.id.main_item_tab_img);
        tabItemImg.setImageResource(tabItem.getNormalIcon());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRapidClick()){
                    // The listener runs before the session check, so it is called even when the
                    // highlight does not move.
                    if(tabItem.clickListener!=null){
                        tabItem.clickListener.onClick(v);
                    }
                    if(UserManager.getInstance().getSession().canSwitchTab()){
                        // Tapping the highlighted tab deselects and then reselects it, so it stays
                        // highlighted.
                        deselectTab(mCurrentPosition);
                        setSelectedIcon(v,tabItem);
                        mCurrentPosition=tabItem.getPosition();
                    }
                }
            }
        });
        addView(view,itemLayoutParams);
    }

    public static class TabItem {

        private int position;
        private int normalIcon;
        private int selectedIcon;
        public View.OnClickListener clickListener;

        public void setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public void setNormalIcon(int normalIcon) {
            this.normalIcon = normalIcon;
        }

        public int getPosition() {
            return position;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public void setOnClickListener(OnClickListener onclickListener) {
            this.clickListener = onclickListener;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
