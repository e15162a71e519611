/*
 * Feeds a list view with agreement rows, each showing the bean's title and a Chinese ordinal label
 * chosen by position. getView inflates a row only when no recycled view is offered. The holder
 * constructor stores itself as the row's tag, which is how recycled rows get their holder back. A
 * null list counts as empty in getCount.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.model.bean.AgreementBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 协议书列表适配器
 */

public class AgreementAdapter extends BaseAdapter {

    /**
     * May be null; only getCount guards against that, so getAgreement and getView assume a
     * non-null list.
     */
    private final ArrayList<AgreementBean> agreements;
    private final Context mContext;
    /**
     * Labels are chosen by position; positions past the tenth are labelled with their 1-based number.
     */
    private static final ArrayList<String> numberLabels = new ArrayList<>(
            Arrays.asList("协议一", "协议二", "协议三", "协议四", "协议五", "协议六", "协议七", "协议八", "协议九", "协议十")
    );

    public AgreementAdapter(ArrayList<AgreementBean> agreements, Context context) {
        super();
        this.agreements = agreements;
        this.mContext = context;
    }

    public AgreementBean getAgreement(int position) {
        return agreements.get(position);
    }


    @Override
    public int getCount() {
        return agreements == null ? 0 : agreements.size();
    }

    @Override
    public Object getItem(int position) {
        return getAgreement(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgreementViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listview_item_agreement_detail, null);
            mHolder = new AgreementViewHolder(convertView);
        } else {
            //获取tag
            mHolder = (AgreementViewHolder) convertView.getTag();
        }
        mHolder.titleText.setText(agreements.get(position).getTitle());
        // Position 0 gives 协议一 and position 9 gives 协议十; position 10 falls through to the
        // concatenation and gives 协议11.
        mHolder.idText.setText(position < numberLabels.size() ? numberLabels.get(position) : "协议" + (position + 1));

        return convertView;

    }

    static class AgreementViewHolder {

        public TextView titleText;
        public TextView idText;


        public AgreementViewHolder(View itemView) {
            idText = (TextView) itemView.findViewById(R.id.agreement_item_id_txt);
            titleText = (TextView) itemView.findViewById(R.id.agreement_item_title_txt);
            // Tagging the row with its holder lets the recycled branch of getView cast getTag back
            // to AgreementViewHolder.
            itemView.setTag(this);
        }
    }
}
