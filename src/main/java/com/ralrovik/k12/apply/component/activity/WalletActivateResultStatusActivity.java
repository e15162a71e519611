package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.wallet.ActivateResultView;
import com.ralrovik.wallet.HelpCenterUrl;
import com.ralrovik.wallet.WalletActivateResultPresenter;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.model.helper.AppConstants;

/**
 * Shows the activation result described by the ResultStatusBean in the intent ("result_type_key").
 * What the button and Back do depends on the bean's buttonType and is decided by the presenter.
 */
public class WalletActivateResultStatusActivity extends BaseActivity<WalletActivateResultPresenter, ActivateResultView>
        implements ActivateResultView {
    /**
     * The reason link value that stands for the help center page.
     */
    private static final String REASON_URL_HELP_CENTER = "h5_url_type_help_center";

    private TextView mResultStatusTxt;
    private ImageView mResultStatusImageView;
    private TextView mResultStatusBtn;

    private ResultStatusBean resultStatusBean;

    @Override
    protected Class<WalletActivateResultPresenter> getPresenterClass() {
        return WalletActivateResultPresenter.class;
    }

    @Override
    protected Class<ActivateResultView> getModelClass() {
        return ActivateResultView.class;
    }

    private void showResult(ResultStatusBean bean) {
        setCenterTitle(bean.getTitleDesc());
        mResultStatusImageView.setImageResource(bean.getStatusImageResId());
        StringBuilder sb = new StringBuilder(bean.getStatusDesc() == null ? "" : bean.getStatusDesc());
        if (!TextUtils.isEmpty(bean.getStatusTipDesc())) {
            sb.append("\n").append(bean.getStatusTipDesc());
        }
        mResultStatusTxt.setText(sb.toString());
        mResultStatusBtn.setText(bean.getButtonDesc());
    }

    /**
     * Opens the reason page: the help center for its key, otherwise the path under channelCode.
     */
    private void clickReasonBtn() {
        if (resultStatusBean == null || TextUtils.isEmpty(resultStatusBean.getReasonH5Url())) {
            return;
        }
        String url = REASON_URL_HELP_CENTER.equals(resultStatusBean.getReasonH5Url())
                ? new HelpCenterUrl().getHelpCenterUrl()
                : AppConstants.channelCode + resultStatusBean.getReasonH5Url();
        Bundle bundle = new Bundle();
        bundle.putString("title", resultStatusBean.getReasonDesc());
        bundle.putString("web_url", url);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The user accepts the result: back to the home page.
     */
    @Override
    public void goToMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The user does not accept the result: this screen closes.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Goes back to the ID card step to try again.
     */
    @Override
    public void onRetry() {
        Intent intent = new Intent(this, WalletIdCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Without a bean Back just closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (resultStatusBean != null) {
            presenter.handleBackPressed(resultStatusBean);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_apply_result_status);
        mResultStatusTxt = (TextView) findViewById(R.id.result_status_textview);
        mResultStatusImageView = (ImageView) findViewById(R.id.result_status_imageview);
        mResultStatusBtn = (TextView) findViewById(R.id.result_status_click_btn);
        mResultStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickStatusBtn(resultStatusBean != null ? resultStatusBean.getButtonType() : 0);
            }
        });
        findViewById(R.id.result_status_reason_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickReasonBtn();
            }
        });
        resultStatusBean = (ResultStatusBean) getIntent().getSerializableExtra("result_type_key");
        if (resultStatusBean != null) {
            showResult(resultStatusBean);
        }
    }
}
