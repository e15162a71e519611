/*
 * Shows the outcome of an application from a ResultStatusBean passed in the launching intent, and
 * routes the user on from there. onCreate inflates the layout, binds the views and then reads the
 * bean. A tap on the status button and the back key both hand the bean's button type to the
 * presenter. onPrimaryAction opens the order detail and onSecondaryAction opens the main screen.
 * The reason row opens a web page only when the bean supplied both a reason text and a URL.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.wallet.ApplyResultStatusPresenter;
import com.ralrovik.wallet.ActionView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.common.model.helper.AppConstants;

public class WalletApplyResultStatusActivity extends BaseActivity<ApplyResultStatusPresenter,ActionView> implements  ActionView {


   @BindView(R.id.result_status_textview)
  TextView mResultStatusTxt;
  @BindView(R.id.result_status_imageview)
  ImageView mResultStatusImageView;
  @BindView(R.id.result_status_click_btn)
  TextView mResultStatusBtn;

  private String reasonText;
  private String reasonH5Url;
  /**
   * Stays 0 if the intent carried no bean, and that 0 is then what the status button and the back
   * key send to the presenter.
   */
  private int  buttonType ;

  private void showResult(ResultStatusBean bean) {
    reasonH5Url = bean.getReasonH5Url();
    reasonText = bean.getReasonDesc();
    setCenterTitle(bean.getTitleDesc());
    mResultStatusImageView.setImageResource(bean.getStatusImageResId());
    // The status line and the tip are joined with a newline, so a status "Submitted" with a tip
    // "Wait" shows on two lines. An empty or null tip leaves only the status line.
    StringBuilder sb = new StringBuilder(bean.getStatusDesc());
    if (!TextUtils.isEmpty(bean.getStatusTipDesc())) {
      sb.append("\n")
          .append(bean.getStatusTipDesc());
    }
    mResultStatusTxt.setText(sb.toString());
    mResultStatusBtn.setText(bean.getButtonDesc());
    buttonType = bean.getButtonType();
  }

  private void init() {
    ResultStatusBean bean = (ResultStatusBean)getIntent().getSerializableExtra("result_type_key");
    // Without the extra, the layout's default texts remain and reasonH5Url stays null, which makes
    // the reason row do nothing.
    if(bean!=null){
      showResult(bean);
    }
  }

  @Override
  protected Class<ApplyResultStatusPresenter> getPresenterClass() {
    return ApplyResultStatusPresenter.class;
  }

  @Override
  public void onPrimaryAction() {
    Intent orderListIntent = new Intent();
    // finish() after starting the order detail removes this screen, so pressing back there does
    // not return here. onSecondaryAction does not finish.
    orderListIntent.setClass(this,WalletOrderDetailActivity.class);
    orderListIntent.putExtra("orderId",getIntent().getStringExtra("key_order_id"));

    orderListIntent.putExtra("skipTo","skipToHome");
    startActivity(orderListIntent);
    finish();
  }

  @Override
  public void onSecondaryAction() {
    StatHelper.getInstance().onEventRes(R.string.td_event_apply_result_confirm);
    startActivity(new Intent(this, MainActivity.class));
  }

  @Override
  protected Class<ActionView> getModelClass() {
    return ActionView.class;
  }

  @OnClick(R.id.result_status_reason_layout) public void clickReasonBtn(){
    // Both values are required. The page URL is AppConstants.channelCode followed by the bean's
    // path, and the reason text becomes the page title.
    if(TextUtils.isEmpty(reasonH5Url)||TextUtils.isEmpty(reasonText)){
      return ;
    }
    Bundle bundle = new Bundle();
    bundle.putString("title", reasonText);
    bundle.putString("web_url", AppConstants.channelCode+reasonH5Url);
    Intent intent = new Intent(this, WebActivity.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @OnClick(R.id.result_status_click_btn) public void clickStatusBtn(){
    presenter.clickStatusBtn(buttonType);
  }


  @Override
  public void onBackPressed() {
    // super.onBackPressed runs first; the presenter then gets the same button type that a tap on
    // the status button would send.
    super.onBackPressed();
    presenter.clickStatusBtn(buttonType);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet_apply_result_status);
    // bind must follow setContentView so the ids exist. init must follow bind, because showResult
    // writes into the bound views.
    ButterKnife.bind(this);
    init();
  }
}
