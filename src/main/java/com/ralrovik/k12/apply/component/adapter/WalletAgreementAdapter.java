/*
 * Backs a grid of contract images for upload, where each bean's type picks the tile: 0 is the add
 * tile and 1 is an uploaded or local contract image. New contracts are inserted just before the
 * last element, so the add tile stays at the end, and a bean whose URI is already present is
 * rejected. Tapping the add tile checks the count against contractLimit and then either asks the
 * callback for camera permission or shows a toast. Tapping a contract's delete icon removes it and
 * reports the new list to the callback.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;
import com.ralrovik.wallet.ContractUploadCallback;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包合同上传列表适配器
 */

public class WalletAgreementAdapter extends BaseAdapter {

    private Context mContext;
    private ContractUploadCallback callback;

    /**
     * One instance for the adapter's lifetime: setAgreements refills it rather than replacing it,
     * so getAgreements always hands out the live backing list.
     */
    private List<WalletAgreementBean> agreements = new ArrayList<>();
    /**
     * 0 means no limit was set, and the add tile then allows five contracts.
     */
    private int contractLimit = 0;

    public WalletAgreementAdapter(Context context, ContractUploadCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public WalletAgreementBean getAgreement(int position) {
        return agreements.get(position);
    }

    public boolean addAgreement(WalletAgreementBean agreement) {
        // 相同合同过滤
        if (!isNotDuplicate(agreement)) {
            return false;
        }

        // Inserting at size - 1 places the bean ahead of the last element, the add tile; on an
        // empty list the index is -1 and ArrayList.add throws IndexOutOfBoundsException.
        int lastIndex = agreements.size();
        agreements.add(lastIndex - 1, agreement);
        notifyDataSetChanged();
        return true;
    }

    public List<WalletAgreementBean> getAgreements() {
        return agreements;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it must be 0 or 1 to stay within
        // the two types declared by getViewTypeCount.
        return agreements.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Fresh rows are inflated and tagged with their holder, and recycled rows reuse the tagged
        // holder; in both cases the listeners are rebound because the row may now stand for a
        // different position.
        if (convertView == null) {
            ContractViewHolder mHolder;
            AddContractViewHolder addHolder;
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item_add_agreement, null);
                    addHolder = new AddContractViewHolder(convertView);
                    convertView.setTag(addHolder);
                    bindAddHolder(addHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item_agreement, null);
                    mHolder = new ContractViewHolder(convertView);
                    convertView.setTag(mHolder);
                    bindContractHolder(position, mHolder);
                    break;
            }
        } else {
            ContractViewHolder holder;
            switch (type) {
                case 0:
                    bindAddHolder((AddContractViewHolder) convertView.getTag());
                    break;
                case 1:
                    holder = (ContractViewHolder) convertView.getTag();
                    bindContractHolder(position, holder);
                    break;
            }
        }
        return convertView;
    }

    private class ContractViewHolder {

        ImageView image;

        ImageView deleteImage;

        ContractViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.upload_contract_img);
            deleteImage = (ImageView) itemView.findViewById(R.id.upload_contract_delete_img);
        }
    }

    private class AddContractViewHolder {

        ImageView addImage;

        ImageView addDeleteImage;

        AddContractViewHolder(View itemView) {
            addImage = (ImageView) itemView.findViewById(R.id.upload_contract_img);
            addDeleteImage = (ImageView) itemView.findViewById(R.id.upload_contract_delete_img);
        }
    }

    private void bindAddHolder(AddContractViewHolder addHolder) {
        addHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatHelper.getInstance().onEventRes(R.string.td_upload_contract_event_add);
                // the list also holds the "add" item, hence the extra slot
                if (agreements.size() < (contractLimit == 0 ? 6 : contractLimit + 1)) {
                    WalletAgreementAdapter.this.callback.requestCameraStatePermission();
                } else {
                    // The toast shows the effective limit, which is 5 when contractLimit is 0.
                    DialogHelper.makeToast(mContext.getString(R.string.upload_contract_no_more, contractLimit == 0 ? 5 : contractLimit)).show();
                }
            }
        });
    }

    private void bindContractHolder(final int position, ContractViewHolder holder) {
        // Loads the remote URI unless StringUtil.isNull flags it, in which case the local path is
        // loaded instead; one default icon covers both loading and failure, and dontAnimate skips
        // the fade-in.
        com.bumptech.glide.Glide.with(mContext).load(StringUtil.isNull(agreements.get(position).getUri())
                ? agreements.get(position).getLocalUrl() : agreements.get(position).getUri())
                .placeholder(R.drawable.order_icon_default).error(R.drawable.order_icon_default).dontAnimate().into(holder.image);
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was last bound; notifyDataSetChanged
                // rebinds the visible rows, so later taps use the updated positions.
                agreements.remove(position);
                notifyDataSetChanged();
                // The callback receives the live list after the removal, so its count already
                // excludes the deleted contract.
                WalletAgreementAdapter.this.callback.checkSaveBtnStatus(agreements);
            }
        });
    }

    public void setAgreements(List<WalletAgreementBean> agreements) {
        this.agreements.clear();
        this.agreements.addAll(agreements);
        notifyDataSetChanged();
    }

    public void setContractLimit(int contractLimit) {
        // Read only when the add tile is tapped, so a new limit applies from the next tap without
        // notifying the adapter.
        this.contractLimit = contractLimit;
    }

    /**
     * 合同添加重复校验
     */
    private boolean isNotDuplicate(WalletAgreementBean current) {
        // Beans without a URI always pass, so several of them can be added; otherwise a bean is a
        // duplicate when any existing URI equals its own.
        if (current.getUri() == null) {
            return true;
        }

        for (WalletAgreementBean bean : agreements) {
            if (bean.getUri() != null && bean.getUri().equals(current.getUri())) {
                return false;
            }
        }
        return true;
    }

}
