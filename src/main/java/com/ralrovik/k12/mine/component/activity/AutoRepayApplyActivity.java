/*
 * onCreate binds the views, wires the authorization checkbox and then copies the intent's
 * AutoRepayBean onto the screen. The submit button's state depends on two inputs, the checkbox and
 * the code text, and is recomputed whenever either changes. Code requests and submission go
 * through the presenter, which reports back through showCountdown, setButtonEnabled and the two
 * dialog methods. The where_from_key extra decides where the screen goes after success or on back.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.AutoRepayApplyPresenter;
import com.ralrovik.wallet.AutoRepayApplyView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.mine.component.widget.ConfirmDialog;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.mine.utils.MineWidgetUtils;
import com.ralrovik.k12.repay.component.activity.ResultOfPayActivity;

/**
 * Automatic repayment application screen. Card, phone, name and ID come from the intent and are
 * read-only. The user enters a verification code and ticks the authorization box, and the
 * presenter submits. The AutoRepayApplyView overrides below receive the results.
 */
public class AutoRepayApplyActivity<T extends AutoRepayApplyPresenter, K extends AutoRepayApplyView> extends BaseActivity<T, K> implements AutoRepayApplyView {
	/**
	 * These fields are filled by the generated binding when ButterKnife.bind runs in onCreate, so
	 * they are null before that call.
	 */
	@BindView(R.id.auto_repay_apply_cardnum_edittext)
	EditText mCardnumEdittext;
	@BindView(R.id.auto_repay_apply_phone_edittext)
	EditText mPhoneEdittext;
	@BindView(R.id.auto_repay_apply_name_edittext)
	EditText mNameEdittext;
	@BindView(R.id.auto_repay_apply_verfiy_code_edittext)
	EditText mAutoRepayApplyVerfiyCodeEdittext;//验证码
	@BindView(R.id.auto_repay_apply_id_edittext)
	EditText mAutoRepayApplyIdEdittext;
	@BindView(R.id.auto_repay_apply_get_verfiy_code_txt)
	TextView mAutoRepayApplyGetVerifyCodeTxt;
	@BindView(R.id.auto_repay_apply_img)
	CheckBox mAutoRepayAapplyCheckBox;//委托授权复选框
	@BindView(R.id.auto_repay_apply_submit_btn)
	TextView mCardAddClickBtn;
	@BindView(R.id.auto_repay_apply_code_clear_img)
	ImageView mAutoRepayCodeClearImg;//清空
	/**
	 * Rebuilt on every failure so each dialog shows the latest message. successDialog, by
	 * contrast, is built once on first success and then reused.
	 */
	private ConfirmDialog failDialog = null;

	private String idNo;
	private String mobile;
	private String name;
	/**
	 * bankNo and idNo are the values shown in the disabled fields. The NoHidden variants are the
	 * ones sent to the presenter for code requests and submission.
	 */
	private String bankNo;
	private String idNoNoHidden;
	private String bankCardNoNoHidden;
	private ConfirmDialog successDialog;
	private AutoRepayBean autoRepayBean;
	/**
	 * Only "card_list_activity" and "result_of_pay_activity" lead anywhere in navigateAfterSuccess
	 * and goBack. Any other value, or no extra at all, takes neither branch.
	 */
	private String mWhereFrom;


	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			refreshSubmitState();
		}

	};


	/**
	 * Enables submit only when the agreement box is checked and hasInput is true. For example, a
	 * checked box with an empty code gives a disabled button with the unenabled background. The
	 * text stays white in both states.
	 */
	private void updateSubmitButton(boolean hasInput) {
		if (mAutoRepayAapplyCheckBox.isChecked() && hasInput) {
			mCardAddClickBtn.setEnabled(true);
			mCardAddClickBtn.setBackgroundResource(R.drawable.btn_common_selector);
		} else {
			mCardAddClickBtn.setEnabled(false);
			mCardAddClickBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
		}
		mCardAddClickBtn.setTextColor(Color.WHITE);
	}

	/**
	 * 获取验证码值
	 */
	private String getCode() {
		return mAutoRepayApplyVerfiyCodeEdittext.getText().toString();
	}


	private void initData() {
		setCenterTitle("\u81ea\u52a8\u8fd8\u6b3e\u7533\u8bf7");
		Intent intent = getIntent();
		mWhereFrom = getIntent().getStringExtra("where_from_key");
		// The intent must carry an AutoRepayBean under autorepay_data, because its getters are
		// called directly below without a check.
		autoRepayBean = (AutoRepayBean) intent.getSerializableExtra("autorepay_data");
		bankNo = autoRepayBean.getBankCardNo();
		bankCardNoNoHidden = autoRepayBean.getBankCardNoNoHidden();
		name = autoRepayBean.getName();
		mobile = autoRepayBean.getMobile();
		idNo = autoRepayBean.getIdNo();
		idNoNoHidden = autoRepayBean.getIdNoNoHidden();
		mCardnumEdittext.setText(bankNo);
		mPhoneEdittext.setText(mobile);
		mNameEdittext.setText(name);
		mAutoRepayApplyIdEdittext.setText(idNo);
		// The identity fields are filled from the bean and then disabled, so the verification code
		// is the only field the user can change.
		mCardnumEdittext.setEnabled(false);
		mPhoneEdittext.setEnabled(false);
		mNameEdittext.setEnabled(false);
		mAutoRepayApplyIdEdittext.setEnabled(false);
		mAutoRepayApplyVerfiyCodeEdittext.setOnFocusChangeListener(focusListener);
		mAutoRepayApplyVerfiyCodeEdittext.addTextChangedListener(textWatcher);
	}

	@Override
	protected Class getPresenterClass() {
		return AutoRepayApplyPresenter.class;
	}

	public boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkConnected(this);
	}

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean b) {
			refreshClearButton();
		}
	};


	@OnClick(R.id.auto_repay_apply_submit_btn)
	public void autoRepayApplySubmit() {//提交
		// Sends the unmasked card number, the typed code as-is and the mobile number. The button
		// is clickable only after updateSubmitButton has enabled it.
		presenter.autoRepayApplySubmit(bankCardNoNoHidden, getCode(),mobile);
	}

	/**
	 * Called from both the text watcher and the checkbox listener, so either input keeps the
	 * submit button and the clear icon in step.
	 */
	protected void refreshSubmitState() {
		updateSubmitButton(StringUtil.isNotEmpty(
				mAutoRepayApplyVerfiyCodeEdittext.getText().toString()));
		refreshClearButton();
	}

	@Override
	public void showApplyFailDialog(String message) {
		String msg="";
		// A non-empty server message is appended to the reason prefix; a null or empty message
		// falls back to the generic failure text.
		if(!TextUtils.isEmpty(message)){
			msg = "\u60a8\u7684\u81ea\u52a8\u8fd8\u6b3e\u7533\u8bf7\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a"+message;
		}else{
			msg =  "\u60a8\u7684\u81ea\u52a8\u8fd8\u6b3e\u7533\u8bf7\u5931\u8d25!";
		}

		// The dialog is not cancelable, so the user must press confirm. Confirm dismisses it and
		// leaves this screen open for another try.
		failDialog = MineWidgetUtils.createWidget(this).setTitle(getString(R.string.dialog_title)).setMessage(msg).setCancelable(false).setListener(new ConfirmDialog.Listener() {
			@Override
			public void onConfirm(ConfirmDialog dialog) {
				super.onConfirm(failDialog);
				failDialog.dismiss();
			}

			@Override
			public void onDismiss(ConfirmDialog dialog) {
				super.onDismiss(failDialog);
			}
		}).build();
		failDialog.show();
	}

	public void refreshClearButton() {

		String codeStr = mAutoRepayApplyVerfiyCodeEdittext.getText().toString().trim();
		// The icon shows only for a non-blank code in a focused field. For example, "1234" with
		// focus shows it, and the same text after focus moves away hides it.
		boolean isShow = codeStr.length() > 0 && mAutoRepayApplyVerfiyCodeEdittext.hasFocus();
		mAutoRepayCodeClearImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	protected Class getModelClass() {
		return AutoRepayApplyView.class;
	}

	@Override
	public void showCountdown(String value, long temp) {
		String countDownStr ="";
		// The value "0x01" selects the running countdown and shows whole seconds: temp 45999 ms
		// gives 45 by integer division. Any other value restores the get-code-again text.
		if ("0x01".equals(value)) {
			countDownStr = getResources().getString(R.string.login_regist_countdown, temp / 1000);
		} else {
			countDownStr = getResources().getString(R.string.card_add_get_verify_code_again);
		}
		mAutoRepayApplyGetVerifyCodeTxt.setText(countDownStr);
	}

	@OnClick(R.id.auto_repay_apply_code_clear_img)
	public void cleanVerifyCodeValue() {//清空验证码输入框
		mAutoRepayApplyVerfiyCodeEdittext.setText("");
	}

	protected void trackGetCodeClick() {
		StatHelper.getInstance().onEventRes(R.string.auto_repay_code);
	}
	@Override
	public void showApplySuccessDialog() {
		if (successDialog == null) {
			successDialog = MineWidgetUtils.createWidget(this).setTitle(getString(R.string.dialog_title)).setMessage("\u60a8\u7684\u81ea\u52a8\u8fd8\u6b3e\u7533\u8bf7\u6210\u529f\uff01").setCancelable(false).setListener(new ConfirmDialog.Listener() {
				@Override
				public void onConfirm(ConfirmDialog dialog) {
					super.onConfirm(successDialog);
					successDialog.dismiss();
					// Navigation happens only after the user confirms and the dialog has been
					// dismissed.
					navigateAfterSuccess();
				}

				@Override
				public void onDismiss(ConfirmDialog dialog) {
					super.onDismiss(successDialog);
				}
			}).build();
		}
		successDialog.show();
	}

	public void navigateAfterSuccess() {
		// From the card list, the screen hands back result code 101 and closes. From the payment
		// result, it opens the card screen with its own where_from_key and then closes.
		if ("card_list_activity".equals(mWhereFrom)) {
			setResult(101, new Intent(this, WalletCardActivity.class));
			finish();
		} else if ("result_of_pay_activity".equals(mWhereFrom)) {
			Intent intent = new Intent(this, WalletCardActivity.class);
			intent.putExtra("where_from_key", "auto_repay_apply_activity");
			startActivity(intent);
			finish();
		}
	}

	public void goBack() {

		// Matches navigateAfterSuccess for the card list. For the payment result it only sets
		// result code 101 and closes, without opening the card screen.
		if ("card_list_activity".equals(mWhereFrom)) {
			setResult(101, new Intent(this, WalletCardActivity.class));
			finish();
		} else if ("result_of_pay_activity".equals(mWhereFrom)) {
			setResult(101, new Intent(this, ResultOfPayActivity.class));
			finish();
		}

	}


	@OnClick(R.id.auto_repay_apply_get_verfiy_code_txt)
	public void handleGetCode() {
		// Tracked before the network check, so a tap is counted even when the device is offline.
		trackGetCodeClick();

		if (!isNetworkAvailable()) {
			showNetworkDisconnectToast();
		} else {
			// Passes the name, unmasked ID, mobile and unmasked card number. The countdown and the
			// get-code button state come back through showCountdown and setButtonEnabled.
			presenter.handleGetCode(name, idNoNoHidden,mobile,bankCardNoNoHidden);
		}

	}

	@Override
	public void setButtonEnabled(boolean isEnable) {
		mAutoRepayApplyGetVerifyCodeTxt.setEnabled(isEnable);
		if (isEnable) {
			mAutoRepayApplyGetVerifyCodeTxt.setBackgroundResource(R.drawable.btn_common_selector);

		} else {
			mAutoRepayApplyGetVerifyCodeTxt.setBackgroundResource(R.drawable.btn_regist_send_shape);
		}
	}

	@Override
	public void onBackPressed() {
		// goBack runs first so its result is set before the superclass handles the back press.
		goBack();
		super.onBackPressed();
	}

	@OnClick(R.id.auto_repay_apply_book_txt)
	public void openAutoRepayApplyBook() {
		startActivity(new Intent(this, AutoRepayApplyBookActivity.class));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_repay_apply);
		ButterKnife.bind(this);
		mAutoRepayAapplyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				refreshSubmitState();
				if (isChecked) {
					mAutoRepayAapplyCheckBox.setBackgroundResource(R.drawable.wallet_agreement_group);
				} else {
					mAutoRepayAapplyCheckBox.setBackgroundResource(R.drawable.wallet_supplement_group_unselected);
				}
			}
		});
		initData();
	}
}
