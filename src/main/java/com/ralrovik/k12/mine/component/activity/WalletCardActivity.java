/*
 * Lists the user's bank cards in a pull-to-refresh, load-more list and routes user actions to the
 * presenter. onCreate binds views, sets up the toolbar and installs the adapter listeners.
 * onResume triggers a reload each time the screen comes to the front, and the presenter answers
 * through the WalletCardView callbacks such as showCardList, showAutoRepay, openCardScan and the
 * network-error toggles. Rows of item type 0 are treated as cards that can be unbound by
 * long-press, and other types act as the add entry. When the where_from_key extra is
 * auto_repay_apply_activity, leaving opens MainActivity with mType 2 instead of only finishing.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.swipetoloadlayout.OnLoadMoreListener;
import cn.caltelio.swipetoloadlayout.OnRefreshListener;
import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WalletCardPresenter;
import com.ralrovik.wallet.WalletCardView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.mine.component.adapter.BankCardAdapter;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.List;

/**
 * 银行卡列表页面
 */

public class WalletCardActivity extends BaseActivity<WalletCardPresenter, WalletCardView> implements WalletCardView, View.OnClickListener {
    @BindView(R.id.bank_card_recycler_view)
    SwipeToLoadRecyclerView mSwipeToLoadRecyclerView;
    @BindView(R.id.net_error_linearlayout)
    LinearLayout mNetErrorLinearLayout;
    private BankCardAdapter bankCardAdapter;

    /**
     * Must run after ButterKnife.bind, since it reads mSwipeToLoadRecyclerView; it creates
     * bankCardAdapter, which showCardList later fills.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = mSwipeToLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankCardAdapter = new BankCardAdapter(this);
        bankCardAdapter.setClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row tap only acts on non-card rows (type other than 0): it records the
                // add-card statistic event and lets the presenter handle adding. Taps on a card's
                // own content go through the separate card click listener below.
                if (bankCardAdapter.getItems().get(position).getItemType() != 0) {
                    StatHelper.getInstance().onEventRes(R.string.td_bankcard_event_add);
                    presenter.handleClickAddItem();
                }
            }
        });
        bankCardAdapter.setLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // Long-press on a card row passes its id, purpose and withhold values to
                // removeBankCard, with this activity as context; long-press on any other row does
                // nothing.
                if (bankCardAdapter.getItems().get(position).getItemType() == 0) {
                    presenter.removeBankCard(WalletCardActivity.this, bankCardAdapter.getItems().get(position).getCardId(),
                            bankCardAdapter.getItems().get(position).getPurpose(),
                            bankCardAdapter.getItems().get(position).getWithhold());
                }
            }
        });
        bankCardAdapter.setAutoRepayCancelListener(new BankCardAdapter.AutoRepayCancelListener() {
            @Override
            public void onAutoRepayCanceled(String cardId) {
                presenter.closeAutoRepayRequest(cardId);
            }
        });
        bankCardAdapter.setCardClickListener(new BankCardAdapter.CardClickListener() {
            @Override
            public void onCardClicked(String cardId) {
                presenter.judgeIsAppliedRequest(cardId);
            }
        });
        recyclerView.setAdapter(bankCardAdapter);
        mSwipeToLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes true as the first flag and load-more passes false; the second
                // flag is false for both gestures but true in onResume and in the error-layout
                // retry.
                presenter.requestPageCardList(true, false);
            }
        });
        mSwipeToLoadRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.requestPageCardList(false, false);
            }
        });
    }

    private void initTitle() {
        TextView mToolbarCenterTitle = (TextView) findViewById(R.id.toolbar_center_title_txt);
        ImageButton mToolbarBackImgBtn = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
        TextView mToolbarRightTitle = (TextView) findViewById(R.id.toolbar_right_title_txt);
        mToolbarCenterTitle.setText(R.string.card_title);
        mToolbarBackImgBtn.setImageResource(R.drawable.back_arrow_black);
        mToolbarBackImgBtn.setVisibility(View.VISIBLE);
        mToolbarBackImgBtn.setOnClickListener(this);
        mToolbarRightTitle.setOnClickListener(this);
        mToolbarRightTitle.setText(R.string.card_title_right);
    }

    @Override
    protected Class<WalletCardPresenter> getPresenterClass() {
        return WalletCardPresenter.class;
    }

    @Override
    public void showAutoRepay(AutoRepayBean bean) {
        Intent intent = new Intent(this, AutoRepayApplyActivity.class);
        intent.putExtra("autorepay_data", bean);
        intent.putExtra("where_from_key", "card_list_activity");
        // Request code 101 marks the result coming back from AutoRepayApplyActivity, and the
        // where_from_key extra tells that screen it was opened from this list.
        startActivityForResult(intent, 101);
    }

    @Override
    public void showCardList(List<WalletBankCardBean> cardList, boolean isRefreshForPullDown) {
        // The adapter gets the whole list on every call, whatever isRefreshForPullDown says, and
        // both spinners are stopped so that either gesture ends here.
        bankCardAdapter.setItems(cardList);
        mSwipeToLoadRecyclerView.setRefreshing(false);
        mSwipeToLoadRecyclerView.setLoadingMore(false);
    }

    @Override
    protected Class<WalletCardView> getModelClass() {
        return WalletCardView.class;
    }

    @Override
    public void openCardScan() {
        Intent scanIntent = new Intent(this, WalletCardScanActivity.class);
        scanIntent.putExtra("where_from_key", "card_list_activity");
        startActivity(scanIntent);
    }

    @Override
    public void showNetworkError() {
        // Shows the error layout, which hideNetworkError hides again. Tapping it retries the
        // request.
        mNetErrorLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetworkError() {
        mNetErrorLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteSuccess() {
        showToast("解绑成功！");
    }

    @OnClick(R.id.net_error_linearlayout)
    public void noNetRefresh() {
        // Uses the same arguments as onResume, so a retry reloads just as a fresh visit would.
        presenter.requestPageCardList(true, true);
    }

    @Override
    public void onBackPressed() {
        // Calling equals on the literal avoids a NullPointerException when the extra is absent; in
        // that case the screen just finishes.
        if ("auto_repay_apply_activity".equals(getIntent().getStringExtra("where_from_key"))) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("mType", 2);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_imgbtn:
                // This repeats the check in onBackPressed, so the else path only ever reaches its
                // plain finish.
                if ("auto_repay_apply_activity".equals(getIntent().getStringExtra("where_from_key"))) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("mType", 2);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.toolbar_right_title_txt:
                StatHelper.getInstance().onEventRes(R.string.td_bankcard_event_desc);
                // The right toolbar text logs its statistic event and then opens the card help
                // screen.
                startActivity(new Intent(this, WalletCardHelpActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_card);
        ButterKnife.bind(this);
        initTitle();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display too, since onResume follows onCreate, and again on return from
        // screens such as scan or auto-repay, so the list reflects their changes.
        presenter.requestPageCardList(true, true);
    }
}
