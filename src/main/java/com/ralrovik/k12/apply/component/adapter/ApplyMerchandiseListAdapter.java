/*
 * Lists merchandise names in a ListView, one row per MerchandiseBean from the base adapter's
 * items. Rows are recycled: a new row is inflated only when none is passed in, and its ViewHolder
 * is stored as the view tag so later calls skip the lookups. Every row draws a divider line except
 * the last.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.common.component.adapter.BaseListAdapter;

public class ApplyMerchandiseListAdapter extends BaseListAdapter<MerchandiseBean> {

    public ApplyMerchandiseListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.listview_item_merchandise_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MerchandiseBean bean = getItem(position);
        holder.merchandiseNameTxt.setText(bean.getMerchandiseName());
        // Example: with 4 items, position 3 gives 4 == 3+1, so only the final row hides its
        // divider. INVISIBLE rather than GONE keeps the row height unchanged.
        if (items.size() == position+1) {
            holder.merchandiseLineView.setVisibility(View.INVISIBLE);
        }else {
            // Visibility is set on every bind because a recycled view may have been the last row
            // before.
            holder.merchandiseLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder{
        @BindView(R.id.merchandise_name_txt)
        TextView merchandiseNameTxt;
        @BindView(R.id.merchandise_line_view)
        View merchandiseLineView;

        public ViewHolder(View rootView) {
            // ButterKnife fills the annotated fields through the matching ViewBinding class, which
            // throws if either id is missing from the row layout.
            ButterKnife.bind(this, rootView);
        }
    }

}
