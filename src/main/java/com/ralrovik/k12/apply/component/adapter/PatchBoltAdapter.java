/*
 * Shows a RecyclerView list of PatchBoltBean entries and forwards taps to the presenter. Each
 * bean's key type serves as the view type: picture entries get a PatchBoltPicHolder and everything
 * else gets a PatchBoltOtherHolder, both from the same layout. Only picture holders are filled on
 * bind. They get the bean's hint plus an icon and text that follow its upload status, and a tap on
 * the row goes to handleClickPicItem with that bean.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.PatchBoltPresenter;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.util.ArrayList;
import java.util.List;

public class PatchBoltAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; setPatchBolts copies entries into it rather than keeping the caller's
     * list.
     */
    private List<PatchBoltBean> patchBolts = new ArrayList<>();
    private final PatchBoltPresenter listener;

    public PatchBoltAdapter(PatchBoltPresenter listener) {
        this.listener = listener;
    }

    private void bindPicHolder(final PatchBoltBean bean,PatchBoltPicHolder picHolder) {

        picHolder.patchBoltTextInputLayout.setHint(bean.getTips());
        // Three-way choice: success shows the success icon and text, and failure shows the failed
        // icon and text. Any other status shows the camera icon with empty text, which also clears
        // text left by a recycled row.
        if(bean.getPatchBlotStatus()==PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS){
            picHolder.patchBoltImg.setImageResource(R.drawable.icon_scan_successed);
            picHolder.patchBoltEdit.setText(R.string.patch_bolt_pic_upload_success);
        }else if(bean.getPatchBlotStatus()==PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL){
            picHolder.patchBoltImg.setImageResource(R.drawable.icon_scan_failed);
            picHolder.patchBoltEdit.setText(R.string.camera_upload_failed);
        }else {
            picHolder.patchBoltImg.setImageResource(R.drawable.card_add_camera);
            picHolder.patchBoltEdit.setText("");
        }

        // One listener is shared by the row, the input layout and the edit field, so a tap on any
        // of them reports the same bean.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.handleClickPicItem(bean);
            }
        };
        picHolder.itemView.setOnClickListener(onClickListener);
        picHolder.patchBoltTextInputLayout.setOnClickListener(onClickListener);
        picHolder.patchBoltEdit.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return patchBolts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's key type doubles as the view type, and onCreateViewHolder compares it to
        // PATCH_BOLT_TYPE_PIC to choose the holder.
        return  patchBolts.get(position).getKeyType();
    }


    public void setPatchBolts(List<PatchBoltBean> patchs){
        // A null or empty list is ignored and the current entries stay shown, so this method
        // cannot clear the list.
        if(patchs!=null&&patchs.size()>0){
            patchBolts.clear();
            patchBolts.addAll(patchs);
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PatchBoltBean bean=patchBolts.get(position);
        // A null entry leaves that row as it was, without new text or click handling.
        if(bean==null){
            return;
        }
        // Holders of any other class fall through and are left unfilled.
        if(holder instanceof PatchBoltPicHolder){
            bindPicHolder(bean,(PatchBoltPicHolder)holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==PatchBoltBean.PATCH_BOLT_TYPE_PIC){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patch_bolt_item_pic, parent, false);
            return new PatchBoltPicHolder(view);
        }
        // Non-picture types inflate the same picture layout, which is why both holders bind
        // identical view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patch_bolt_item_pic, parent, false);
        return new PatchBoltOtherHolder(view);

    }



    /**
     * Holder for picture entries; ButterKnife sets its fields from the row view.
     */
    static class PatchBoltPicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.patch_bolt_textinputlayout)
        TextInputLayout patchBoltTextInputLayout;
        @BindView(R.id.patch_bolt_edit)
        EditText patchBoltEdit;
        @BindView(R.id.patch_bolt_img)
        ImageView patchBoltImg;

        PatchBoltPicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class PatchBoltOtherHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.patch_bolt_textinputlayout)
        TextInputLayout patchBoltTextInputLayout;
        @BindView(R.id.patch_bolt_edit)
        EditText patchBoltEdit;
        @BindView(R.id.patch_bolt_img)
        ImageView patchBoltImg;

        PatchBoltOtherHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
