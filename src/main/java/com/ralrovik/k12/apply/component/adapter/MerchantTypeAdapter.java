/*
 * Feeds a ListView with either project types or plain strings, chosen by the type string given at
 * construction. When the type is "value_type_project", the count, items and rows come from the
 * project type list; otherwise they come from the string list. Rows share one layout and a
 * ViewHolder kept in the view tag. Tapping a row calls the presenter: a project type with
 * sub-values opens its sub-types, one without is selected and returned, and a string moves on to
 * the project step.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.wallet.ApplyMerchandiseTypePresenter;

import java.util.ArrayList;
import java.util.List;

public class MerchantTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ApplyMerchandiseTypePresenter listener;

    /**
     * Fixed at construction. getCount, getItem and getView all compare it to "value_type_project",
     * so only one of the two lists is ever shown.
     */
    private String mType;
    private List<MerchantInfoBean.ProjectType> mProjectTypeList = new ArrayList<>();

    /**
     * setStringItems replaces this list wholesale, so after that call it is the caller's own list
     * object.
     */
    private List<String> items = new ArrayList<>();

    public MerchantTypeAdapter(Context context, ApplyMerchandiseTypePresenter listener,
        String type) {
        this.mContext = context;
        this.listener = listener;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mType.equals("value_type_project") ? mProjectTypeList.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return mType.equals("value_type_project") ? mProjectTypeList.get(position) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_merchandise_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, which also replaces the click listener left by the row's
        // previous position.
        if (mType.equals("value_type_project")) {
            bindProjectType(holder, position);
        } else {
            bindStringItem(holder, position);
        }
        return convertView;
    }

    private void bindProjectType(ViewHolder holder, final int position) {

        holder.mDescTxt.setText(mProjectTypeList.get(position).getKey());

        // The listener captures the index, not the entry, so it reads whatever project type sits
        // at that index when the row is tapped.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null values array and an empty one both count as a leaf, so the key is
                // selected directly instead of opening sub-types.
                if (mProjectTypeList.get(position).getValues() != null && mProjectTypeList.get(position).getValues().length > 0) {
                    //跳到项目子分类
                    listener.skipToType(mProjectTypeList.get(position).getValues(), mProjectTypeList.get(position).getKey());
                } else {
                    listener.justSelectProjectAndGoBack(mProjectTypeList.get(position).getKey());
                }
            }
        });
    }

    private void bindStringItem(ViewHolder holder, final int position) {

        holder.mDescTxt.setText(items.get(position));
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.skipFromTypeToProject(items.get(position));
            }
        });
    }

    class ViewHolder {
        LinearLayout selectLayout;
        TextView mDescTxt;

        public ViewHolder(View convertView) {
            // These are looked up by hand rather than by annotation, so a missing id leaves the
            // field null.
            selectLayout = (LinearLayout) convertView.findViewById(R.id.select_item_layout);
            mDescTxt = (TextView) convertView.findViewById(R.id.merchandise_name_txt);
        }
    }

    /**
     * Appends rather than replaces, so calling this twice keeps both batches, duplicates included,
     * before the list refreshes.
     */
    public void addProjectTypes(List<MerchantInfoBean.ProjectType> items) {
        this.mProjectTypeList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself instead of copying it. In string mode the list must not be null,
     * because getCount reads its size.
     */
    public void setStringItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
