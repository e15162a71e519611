/*
 * Lists instalment stages, one StageInfoBean per row, and reuses rows through a ViewHolder kept in
 * the view tag. Each row shows a formatted line built from the term amount and the value. The
 * holder also copies the raw value, term amount and both rate strings onto itself, where code that
 * holds the row view can read them. Every row but the last shows a divider.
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
import com.ralrovik.k12.common.component.adapter.BaseListAdapter;
import com.ralrovik.k12.common.model.bean.StageInfoBean;
import com.ralrovik.wallet.StringUtil;

public class ApplyStageAdapter extends BaseListAdapter<StageInfoBean> {

    public ApplyStageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.listview_item_apply_stage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        StageInfoBean bean = getItem(position);
        // The term amount is divided by 100 as a double before formatting, so 12345 becomes
        // 123.45. The value fills the second placeholder of the string resource.
        holder.mAmountTxt.setText(String.format(mActivity.getString(R.string.apply_merchandise_stage_info), StringUtil.formatAmount(bean.getTermAmt()/100d), bean.getValue()));
        holder.value = bean.getValue();
        holder.termAmount = bean.getTermAmt();
        holder.mProductApr = bean.getProductApr();
        holder.mProductLoanFeeApr=bean.getProductLoanFeeApr();
        // Example: with 2 stages, position 1 matches the size, so that row's divider is hidden.
        // The else branch shows it again on recycled rows.
        if (items.size() == position+1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder{
        @BindView(R.id.apply_stage_amount_txt)
        TextView mAmountTxt;
        @BindView(R.id.apply_stage_line_view)
        View lineView;
        /**
         * These are refilled from the current bean on every bind, so even after recycling they
         * describe the stage the row shows now.
         */
        public int value;
        public int termAmount;
        public String mProductApr;
        public String mProductLoanFeeApr;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

}
