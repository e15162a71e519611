/*
 * Shows a RecyclerView list of dictionary entries and turns a tap into one presenter call chosen
 * by the adapter's mode. The mode and level are fixed at construction. setItems replaces the
 * entries, and each row shows its entry's name. The click handler picks between moving down a
 * level, going back, and selecting then finishing.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.wallet.DictSelectPresenter;

import java.util.ArrayList;
import java.util.List;

public class WalletDictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DictSelectPresenter listener;
    /**
     * Mode code read only in the click handler. Values 1 through 10 each map to a presenter call;
     * any other value makes taps do nothing.
     */
    private int mHasSub;
    private int level;//level 代表 哪一层级

    private List<WalletDictSearchBean> items = new ArrayList<>();

    public WalletDictAdapter(DictSelectPresenter listener, int hasSub,int level) {
        this.listener = listener;
        this.mHasSub = hasSub;
        this.level = level;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies entries into the adapter's own list. A null or empty argument clears it, and the list
     * refreshes either way.
     */
    public void setItems(List<WalletDictSearchBean> demoBeans) {
        items.clear();
        if(demoBeans!=null&&demoBeans.size()>0) {
            items.addAll(demoBeans);
        }
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast on the next line holds because onCreateViewHolder only ever builds
        // WalletDictHolder.
        String itemContent = items.get(position).getName();
        ((WalletDictHolder) holder).titleTxt.setText(itemContent);

        // The index is captured at bind time, so the click reads whatever entry sits at that index
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mHasSub){
                    case 1:
                        //省跳到市
                        listener.skipFromProvinceToCity(items.get(position));
                        break;
                    case 2:
                        listener.skipFromCityToSchool(items.get(position));
                        break;
                    case 3://跳回市
                        listener.goBackToCity(items.get(position));
                        break;
                    case 4:
                    // Modes 4 to 7 share one call and pass the mode itself along with the entry.
                    case 5:
                    case 6:
                    case 7:
                        listener.selectItemAndFinish(mHasSub,items.get(position));
                        break;
                    case 8://省
                        // At level 1 the province is always selected and the screen finishes, even
                        // if it has sub-entries. At other levels, an entry with sub-entries opens
                        // its cities and one without is selected. Example: level 2 with isHasSub
                        // true calls xjdSkipFromProvinceToCity.
                        if(level==1){
                            listener.xjdJustSelectProvinceAndFinish(items.get(position));
                        }else if(items.get(position).isHasSub()){
                            listener.xjdSkipFromProvinceToCity(items.get(position));
                        }else {
                            listener.xjdJustSelectProvinceAndFinish(items.get(position));
                        }

                        break;
                    case 9://市
                        // Same rule one level down: at level 2 the city is selected and the list
                        // returns to provinces regardless of sub-entries. Otherwise an entry with
                        // sub-entries opens its areas.
                        if(level==2){
                            listener.xjdJustSelectCityAndGoBackToProvince(items.get(position));
                        }else if(items.get(position).isHasSub()){
                            listener.xjdSkipFromCityToArea(items.get(position));
                        }else {
                            listener.xjdJustSelectCityAndGoBackToProvince(items.get(position));
                        }
                        break;
                    case 10://第三级别，返回二级，地区
                        // Mode 10 ignores level and sub-entries and always goes back to the city
                        // list.
                        listener.xjdGoBackFromAreaToCity(items.get(position));
                        break;
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row gets the same select layout.
        return new WalletDictHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select, parent, false));
    }



    public static class WalletDictHolder extends RecyclerView.ViewHolder {
        public TextView titleTxt;

        public WalletDictHolder(View layoutView) {
            super(layoutView);
            titleTxt = (TextView) layoutView.findViewById(R.id.select_txt);

        }

    }


}
