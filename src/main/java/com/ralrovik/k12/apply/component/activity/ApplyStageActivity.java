/*
 * Lets the user choose a stage and returns its details to the caller. initData either shows a
 * stage list already passed under "content_list" or, when none is given, asks ApplyStagePresenter
 * to fetch one using the merchant, store, merchandise, amount and repayment-method extras. This
 * activity is the presenter's StageListView, with showStageListLayout, showStages and
 * showNetworkErrorPage as its display methods. A tap returns RESULT_OK with the row's term amount,
 * value, rates and the adapter's full item list, then finishes with a slide animation.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.ApplyStagePresenter;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StageListView;
import com.ralrovik.k12.apply.component.adapter.ApplyStageAdapter;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.bean.StageInfoBean;

import java.util.ArrayList;

/**
 * No layout is set in onCreate(). showStageListLayout() inflates the stage list and showNetworkErrorPage() swaps
 * in the network-error layout, each replacing the other.
 */
public class ApplyStageActivity extends BaseActivity<ApplyStagePresenter, StageListView> implements StageListView {

    /**
     * Bound only by showStageListLayout(), so it stays null until the list layout has been shown.
     */
    @BindView(R.id.apply_stage_list_view)
    ListView mListView;

    private ApplyStageAdapter adapter;

    /**
     * Reads row data from the ApplyStageAdapter.ViewHolder kept as each row view's tag, so every
     * row view must carry such a tag. The full list goes back as "stage_list"; if a list is passed
     * in again under "content_list", initData shows it without fetching.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int stageNum = ((ApplyStageAdapter.ViewHolder) view.getTag()).termAmount;
            int stageValue = ((ApplyStageAdapter.ViewHolder) view.getTag()).value;
            String mProductApr = ((ApplyStageAdapter.ViewHolder) view.getTag()).mProductApr;
            String mProductLoanFeeApr = ((ApplyStageAdapter.ViewHolder) view.getTag()).mProductLoanFeeApr;
            Intent mIntent = new Intent();
            mIntent.putExtra("stage_amount", stageNum);
            mIntent.putExtra("stage_value", stageValue);
            mIntent.putExtra("stage_list", adapter.getItems());
            mIntent.putExtra("product_apr", mProductApr);
            mIntent.putExtra("product_loan_fee_apr", mProductLoanFeeApr);
            ApplyStageActivity.this.setResult(RESULT_OK, mIntent);
            ApplyStageActivity.this.finish();
            ApplyStageActivity.this.overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
        }
    };

    private void initAdapter() {
        adapter = new ApplyStageAdapter(ApplyStageActivity.this);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setAdapter(adapter);
    }

    private void init() {
        setCenterTitle(R.string.apply_stage_list_title);
    }

    private void initData() {
        Intent intent = getIntent();
        ArrayList<StageInfoBean> stageList = (ArrayList<StageInfoBean>) intent.getSerializableExtra("content_list");
        if (stageList != null && stageList.size() > 0) {
            // showStageListLayout() must run first: it sets the layout, binds and creates the adapter
            // that showStages() fills.
            showStageListLayout();
            showStages(stageList);
        } else {
            String mProductBizNo = intent.getStringExtra("merchant_id");
            String mMerchantCode = intent.getStringExtra("store_id");
            String mProjectNo = intent.getStringExtra("merchandise_id");
            // The amount defaults to 0 when the "apply_amt" extra is missing.
            int mTotalAmount = intent.getIntExtra("apply_amt", 0);
            String applyRepayMethodId = intent.getStringExtra("repay_method_id");
            presenter.getApplyStageList(mProductBizNo, mMerchantCode, mProjectNo, mTotalAmount, applyRepayMethodId);
        }
    }

    @Override
    protected Class<ApplyStagePresenter> getPresenterClass() {
        return ApplyStagePresenter.class;
    }

    @Override
    public void showNetworkErrorPage() {
        // setContentView replaces the whole layout, so the title, back button and retry area must
        // be looked up and wired again every time this page is shown.
        setContentView(R.layout.activity_net_error);
        TextView moveTitle = (TextView) findViewById(R.id.toolbar_center_title_txt);
        moveTitle.setText(R.string.apply_stage_list_title);
        ImageButton netErrorBack = (ImageButton) findViewById(R.id.net_error_back_imgbtn);
        netErrorBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyStageActivity.this.onBackPressed();
            }
        });
        LinearLayout netErrorLayout = (LinearLayout) findViewById(R.id.net_error_linearlayout);
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error area retries only when the device is connected; otherwise it
                // shows a toast and does nothing else. A retry reruns initData from the same
                // intent.
                if (!NetworkUtil.isNetworkConnected(ApplyStageActivity.this)) {
                    showNetworkDisconnectToast();

                    return;
                }
                ApplyStageActivity.this.initData();
            }
        });
    }

    @Override
    public void showStageListLayout() {
        // Each call inflates the layout again, rebinds the views and creates a new empty adapter,
        // so any stages already appended are dropped.
        setContentView(R.layout.activity_apply_stage);
        ButterKnife.bind(this);
        init();
        initAdapter();
    }

    @Override
    public void showStages(ArrayList<StageInfoBean> stageList) {
        // Null or empty lists are ignored. Otherwise the items are appended, so passing the same
        // list twice shows each stage twice.
        if (stageList != null && stageList.size() != 0) {
            adapter.appendItems(stageList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Class<StageListView> getModelClass() {
        return StageListView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData chooses the layout, depending on whether the intent carries a non-empty stage
        // list.
        initData();
    }

}
