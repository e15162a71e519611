/*
 * Shows a help screen for adding a bank card as a vertical list. onCreate sets the layout, binds
 * the RecyclerView field through ButterKnife, sets the title and then calls init, which attaches
 * an adapter and asks the presenter to load data. The presenter hands results back through
 * showCardList, which passes the list to the adapter, so that callback relies on init having
 * already created the adapter.
 */
package com.ralrovik.k12.mine.component.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.CardHelpPresenter;
import com.ralrovik.wallet.CardListView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.mine.component.adapter.AddCardHelpAdapter;
import com.ralrovik.k12.mine.model.bean.BankItemBean;

import java.util.ArrayList;

/**
 * 帮助--添加银行卡页面
 */

public class WalletAddCardHelpActivity extends BaseActivity<CardHelpPresenter, CardListView> implements CardListView {
    @BindView(R.id.add_card_help_content_layout)
    RecyclerView mCardHelpContentLayout;
    private AddCardHelpAdapter cardHelpAdapter;

    private void init() {
        cardHelpAdapter = new AddCardHelpAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mCardHelpContentLayout.setAdapter(cardHelpAdapter);
        mCardHelpContentLayout.setLayoutManager(linearLayoutManager);
        // loadData runs last so that, even if the presenter answers at once, showCardList finds
        // cardHelpAdapter already set instead of null.
        presenter.loadData();
    }

    @Override
    protected Class<CardHelpPresenter> getPresenterClass() {
        return CardHelpPresenter.class;
    }

    @Override
    protected Class<CardListView> getModelClass() {
        return CardListView.class;
    }

    @Override
    public void showCardList(ArrayList<BankItemBean> dataList) {
        cardHelpAdapter.setCards(dataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_help);
        // Binding must follow setContentView, otherwise the RecyclerView lookup has no inflated
        // view to search and init fails.
        ButterKnife.bind(this);
        setCenterTitle(getString(R.string.add_card_help_title));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
