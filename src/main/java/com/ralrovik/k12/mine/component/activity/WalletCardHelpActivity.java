/*
 * Shows a list of bank cards in a vertical RecyclerView. onCreate sets the layout, binds views
 * with ButterKnife and sets the title. It then calls init, which attaches a CardHelpAdapter and
 * asks the presenter to load data. The presenter answers through showCardList, which hands the
 * rows to the adapter.
 */
package com.ralrovik.k12.mine.component.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.CardHelpAltPresenter;
import com.ralrovik.wallet.CardListPresenterView;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.mine.component.adapter.CardHelpAdapter;
import com.ralrovik.k12.mine.model.bean.BankItemBean;

import java.util.ArrayList;

public class WalletCardHelpActivity extends BaseActivity<CardHelpAltPresenter,CardListPresenterView> implements CardListPresenterView{


    @BindView(R.id.card_help_content_layout)
    RecyclerView mCardHelpContentLayout;
    private CardHelpAdapter cardHelpAdapter;


    /**
     * BaseActivity is given these presenter and view classes; presenter, used in init, is an
     * inherited field.
     */
    @Override
    protected Class<CardHelpAltPresenter> getPresenterClass() {
        return CardHelpAltPresenter.class;
    }

    @Override
    protected Class<CardListPresenterView> getModelClass() {
        return CardListPresenterView.class;
    }

    /**
     * Must run after ButterKnife.bind, since it uses mCardHelpContentLayout. The adapter is set up
     * before loadData so that showCardList has an adapter to receive the rows.
     */
    private void init() {
        cardHelpAdapter = new CardHelpAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mCardHelpContentLayout.setAdapter(cardHelpAdapter);
        mCardHelpContentLayout.setLayoutManager(linearLayoutManager);
        // 加载数据
        presenter.loadData();
    }

    @Override
    public void showCardList(ArrayList<BankItemBean> rows) {
        cardHelpAdapter.setCards(rows);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_help);
        ButterKnife.bind(this);
        setCenterTitle(getString(R.string.card_help_title));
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
