/*
 * Shows the result of a payment. It reads a serialized result bean and an auto-repay bean from the
 * launching intent and passes them to the presenter. The presenter calls back through the
 * ResultView methods to fill in the image, texts, page title and button, and to reveal the
 * auto-repay entry. The main button and the back key both pass an integer action from the intent
 * extras to presenter.handleSkip. The payment status saved in init decides which statistics calls
 * run in onResume, onStop and on back press.
 */
package com.ralrovik.k12.repay.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.PayResultPresenter;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.ResultView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.mine.component.activity.AutoRepayApplyActivity;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.model.bean.ResultOfPayBean;

/**
 * 支付结果页
 */
public class ResultOfPayActivity extends BaseActivity<PayResultPresenter, ResultView> implements ResultView {
    @BindView(R.id.result_pay_img)
    ImageView mResultImg;
    @BindView(R.id.result_pay_result_txt)
    TextView mResultTxt;
    @BindView(R.id.result_pay_content_txt)
    TextView mContentTxt;
    @BindView(R.id.result_pay_btn)
    TextView mBtn;
    @BindView(R.id.result_pay_auto_repay_rlyt)
    RelativeLayout mAutoRepayApplyRlyt;

    /**
     * Keeps the Java default of 0 when the intent carries no result bean. The lifecycle statistics
     * branches compare it against the bean's status constants.
     */
    private int payResultStatus;
    private AutoRepayBean autoRepayData;

    /**
     * Returns 256 when the launching intent did not set skip_action.
     */
    private int getSkipAction() {
        return getIntent().getIntExtra("skip_action", 256);
    }

    private int getBackAction() {
        return getIntent().getIntExtra("back_action", 256);
    }

    /**
     * The status is stored before presenter.initView, so it is already set when onResume logs
     * statistics. The presenter may call the view setters during initView.
     */
    private void init() {
        ResultOfPayBean bean = (ResultOfPayBean) getIntent().getSerializableExtra("result_pay_bean");
        if (bean != null) {
            payResultStatus = bean.getPayResultStatus();
            presenter.initView(bean);
        }
        autoRepayData = (AutoRepayBean) getIntent().getSerializableExtra("autorepay_data");
        // The presenter receives the unmasked card number and uses it to decide whether to call
        // showAutoRepayEntry.
        presenter.isShowAutoRepayRequest(autoRepayData.getBankCardNoNoHidden());
    }

    /**
     * 自动还款
     */
    @OnClick(R.id.result_pay_auto_repay_txt)
    public void autoRepay() {
        // Starts the next screen for a result with request code 101. A source tag and the same
        // auto-repay bean are passed along.
        Intent mIntent = new Intent(this, AutoRepayApplyActivity.class);
        mIntent.putExtra("where_from_key", "result_of_pay_activity");
        mIntent.putExtra("autorepay_data", autoRepayData);
        startActivityForResult(mIntent, 101);
    }

    @Override
    protected Class<PayResultPresenter> getPresenterClass() {
        return PayResultPresenter.class;
    }

    @Override
    protected Class<ResultView> getModelClass() {
        return ResultView.class;
    }

    @Override
    public void setResultImg(@DrawableRes int drawableRes) {
        mResultImg.setImageResource(drawableRes);
    }

    @Override
    public void setResultText(String title) {
        mResultTxt.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mContentTxt.setText(subtitle);
    }

    @Override
    public void setPageTitle(String description) {
        setCenterTitle(description);
    }

    @Override
    public void setButtonText(String buttonText) {
        mBtn.setText(buttonText);
    }

    /**
     * Success, failure and retry all end in openRepayListTab, so the three states differ only in
     * how the presenter reaches them.
     */
    @Override
    public void showSuccessState() {
        openRepayListTab();
    }

    @Override
    public void showFailureState() {
        openRepayListTab();
    }

    @Override
    public void closePage() {
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    public void showRetryState() {
        openRepayListTab();
    }

    @Override
    public void showAutoRepayEntry() {
        mAutoRepayApplyRlyt.setVisibility(View.VISIBLE);
    }

    @Override
    public void openRepayListTab() {
        // Sends mType 1 and an empty refreshList string to MainActivity. This page is not finished
        // here.
        Bundle bundle = new Bundle();
        bundle.putInt("mType", 1);
        bundle.putString("refreshList", "");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.result_pay_btn)
    public void handleResult() {
        // The main button always uses the skip action, never the back action.
        int action = getSkipAction();
        presenter.handleSkip(action);
    }

    @Override
    public void onBackPressed() {
        // Only a failed payment logs a back-press event.
        if (payResultStatus == ResultOfPayBean.PAY_RESULT_STATUS_FAIL) {
            StatHelper.getInstance().onEventRes(R.string.td_payment_result_event_back);
        }
        // a non-zero back action takes precedence over the skip action
        int backAction = (getBackAction() != 0) ? getBackAction() : getSkipAction();
        // For example, with skip_action 3 and back_action 0 the presenter gets 3. If back_action
        // is absent, its default of 256 is non-zero, so 256 is sent.
        presenter.handleSkip(backAction);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before init, because the presenter callbacks triggered from init
        // write to the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pay);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        // The same string resource keys both the page start and the event. A status other than
        // success or fail logs nothing.
        if (payResultStatus == ResultOfPayBean.PAY_RESULT_STATUS_SUCCESS) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_payment_result_success);
            StatHelper.getInstance().onEventRes(R.string.td_page_payment_result_success);
        } else if (payResultStatus == ResultOfPayBean.PAY_RESULT_STATUS_FAIL) {
            StatHelper.getInstance().onPageStartRes(R.string.td_page_payment_result_fail);
            StatHelper.getInstance().onEventRes(R.string.td_page_payment_result_fail);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Ends page tracking for the same status that onResume started, so each start is paired
        // with an end.
        if (payResultStatus == ResultOfPayBean.PAY_RESULT_STATUS_SUCCESS) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_payment_result_success);
        } else if (payResultStatus == ResultOfPayBean.PAY_RESULT_STATUS_FAIL) {
            StatHelper.getInstance().onPageEndRes(R.string.td_page_payment_result_fail);
        }
        super.onStop();
    }
}
