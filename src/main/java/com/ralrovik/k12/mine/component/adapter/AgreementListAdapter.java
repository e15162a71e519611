/*
 * Feeds a list view with agreements, showing each agreement's title in a single TextView row.
 * getAgreement lets callers fetch the entry behind a clicked position.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.model.bean.AgreementBean;

import java.util.ArrayList;
import java.util.List;

public class AgreementListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, kept by reference rather than copied,
     * so later changes appear only after notifyDataSetChanged. It must not be null, because
     * getCount reads its size.
     */
    private List<AgreementBean> agreements = new ArrayList<>();

    public AgreementListAdapter(Context mContext,List<AgreementBean> agreements) {
        this.mContext = mContext;
        this.agreements = agreements;
    }

    @Override
    public int getCount() {
        return agreements.size();
    }

    @Override
    public Object getItem(int position) {
        return getAgreement(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with an agreement if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, since both inflated and recycled rows are cast
        // to it.
        TextView textView;
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            textView = (TextView) inflater.inflate(R.layout.listview_item_agreement, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        textView.setText(agreements.get(position).getTitle());
        return textView;
    }

    public AgreementBean getAgreement(int location) {
        return agreements.get(location);
    }
}
