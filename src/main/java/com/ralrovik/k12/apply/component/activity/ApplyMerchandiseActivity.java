/*
 * Runs the screen for applying for a merchandise loan. The user picks merchandise, enters an
 * amount and picks a stage plan, then either chooses a project type or says whether the loan is
 * for themselves or a child. The activity is the view half of ApplyMerchandisePresenter. It
 * forwards clicks, text edits and the results of the merchandise, project-type and stage screens
 * to the presenter, and the presenter calls back through the ApplyMerchandiseView methods to fill
 * fields, swap forms or leave. onCreate runs restoreFromIntent, which either passes launch extras
 * to the presenter or, for an order opened through start(), fills and locks the form from that
 * order's JSON. The layout is inflated and bound only in showLoanObjectForm or
 * showProjectTypeForm, which also set mCosmetology, the mode flag that most checks below branch
 * on.
 */
package com.ralrovik.k12.apply.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.font.CustomTypefaceSpan;
import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.wallet.ApplyMerchandisePresenter;
import com.ralrovik.wallet.DateUtil;
import com.ralrovik.wallet.ApplyMerchandiseView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;
import com.ralrovik.k12.common.model.bean.StageInfoBean;
import com.ralrovik.k12.common.model.helper.FontHelper;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.bigkoo.pickerview.a;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic arguments give BaseActivity its presenter and view types, and getPresenterClass and
 * getModelClass return those same two classes.
 */
public class ApplyMerchandiseActivity extends BaseActivity<ApplyMerchandisePresenter, ApplyMerchandiseView>
        implements ApplyMerchandiseView {
    @BindView(R.id.apply_merchandise_amount_edit_text_input_layout)
    TextInputLayout mAmountInputLayout;
    @BindView(R.id.apply_merchandise_amount_txt)
    TextView mAmountTxt;
    @BindView(R.id.apply_merchandise_amount_clear_btn)
    ImageView mClearAmountBtn;
    @BindView(R.id.apply_merchandise_amount_edit)
    EditText mAmountEditTxt;
    @BindView(R.id.apply_merchandise_name_edit_text_input_layout)
    TextInputLayout mMerchandiseNameInputLayout;
    @BindView(R.id.apply_merchandise_stage_num_edit_text_input_layout)
    TextInputLayout mStageNumInputLayout;
    @BindView(R.id.apply_merchandise_name_text)
    EditText mMerchandiseNameTxt;
    @BindView(R.id.apply_merchandise_name_layout)
    RelativeLayout mMerchandiseNameTxtLayout;
    @BindView(R.id.apply_merchandise_stage_num_text)
    EditText mStageTxt;
    @BindView(R.id.apply_merchandise_stage_num_layout)
    RelativeLayout mStageTxtLayout;
    @BindView(R.id.apply_merchandise_type_text)
    EditText mMerchandiseTypeEdit;
    @BindView(R.id.apply_merchandise_type_layout)
    RelativeLayout mMerchandiseTypeLayout;
    @BindView(R.id.apply_merchandise_apply_btn)
    TextView mApplyBtn;
    @BindView(R.id.stage_arrow)
    ImageView stageArrow;
    @BindView(R.id.product_arrow)
    ImageView productArrow;
    @BindView(R.id.child_btn)
    RadioButton childBtn;
    @BindView(R.id.child_name_edit)
    EditText childNameText;
    @BindView(R.id.child_phone_edit)
    EditText childPhoneText;
    @BindView(R.id.child_phone_layout)
    RelativeLayout childPhoneLayout;
    @BindView(R.id.child_birth_text)
    EditText childBirthText;
    @BindView(R.id.self_btn)
    RadioButton selfBtn;
    @BindView(R.id.object_switch)
    RadioGroup radioGroup;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.child_layout)
    LinearLayout childLayout;
    @BindView(R.id.self_layout)
    LinearLayout selfLayout;
    /**
     * Currency-sign text loaded in init(); showSelectedStage searches the stage text for it so it
     * can restyle that character.
     */
    private String rmbTip;
    /**
     * Built on the first showMessageDialog call and reused afterwards.
     */
    private CommonDialog dialog;
    /**
     * Form mode: 0 means the project-type form and 1 means the loan-object form. It starts at 1.
     */
    private int mCosmetology = 1;
    /**
     * Set to 0 when the self button is checked and to 1 for child by the radio-group listener,
     * then sent to presenter.handleloanObject; it stays 0 until a choice is made.
     */
    private int loanType;
    /**
     * Order passed to start(); its JSON content supplies every locked field in the order branch of
     * restoreFromIntent.
     */
    private SubmittingOrderBean shangdeOrder;

    /**
     * Read from the "shangde_flag" extra. When true, submitForm takes the order path, which does
     * not check the form fields.
     */
    private boolean isShangde = false;
    /**
     * When true, the child option needs a phone of at least 11 characters. showChildPhone,
     * hideChildPhone and the birthday check in restoreFromIntent set it.
     */
    private boolean childPhoneRequired = true;

    /**
     * Runs after every change to the amount: the presenter decides whether the chosen stage must
     * be cleared, the apply button is re-evaluated, and the clear-button state is refreshed with
     * focus passed as true. Both form methods attach it; onDestroy and the order branch remove it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            presenter.canCleanStage(mAmountEditTxt.getText().toString());
            updateApplyButton();
            presenter.handleClearBtnVisible(true, mAmountEditTxt.getText().toString());
        }
    };

    /**
     * Switches the amount between an editable and a display form. Gaining focus asks the presenter
     * to unformat the text, and losing focus asks it to format the text.
     */
    private View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.apply_merchandise_amount_edit) {
                if (hasFocus) {
                    // A statistics event is recorded each time the amount field gains focus.
                    StatHelper.getInstance().onEventRes(R.string.td_event_merchandise_input_money);
                    presenter.handleUnFormatAmount(mAmountEditTxt.getText().toString());
                } else {
                    presenter.handleFormatAmount(mAmountEditTxt.getText().toString());
                }
                // The clear button then follows both the new focus state and the current text.
                presenter.handleClearBtnVisible(hasFocus, mAmountEditTxt.getText().toString());
            }
        }
    };

    /**
     * Fills the stage field from presenter values: maxTotalAmount is divided by 100.00 (123456
     * becomes 1234.56) before StringUtil.formatAmount, and maxTotalValue fills the second
     * placeholder of the format string. It reads rmbTip, which init() sets, so a form must have
     * been shown first.
     */
    @Override
    public void showSelectedStage(double maxTotalAmount, int maxTotalValue) {
        // 显示已选分期信息
        showStage(
                String.format(
                        getString(R.string.apply_merchandise_stage_info),
                        StringUtil.formatAmount(maxTotalAmount / 100.00),
                        maxTotalValue));
        // 设置货币符号字体
        String stageText = mStageTxt.getText().toString();
        // Finds the first occurrence of the currency text within the shown stage text.
        int index = stageText.indexOf(rmbTip);
        SpannableString spannableString = new SpannableString(stageText);
        CustomTypefaceSpan span =
                new CustomTypefaceSpan(FontHelper.loadLightTypeface(this));
        // The span covers exactly one character, starting at that index, and gives it the light
        // typeface.
        spannableString.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStageTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Moves on to WalletApplyActivity with the initiative flag and order number. Banner URLs are
     * added only when walletWelcome is non-null. finish() removes this screen, so pressing back
     * there does not return here.
     */
    @Override
    public void showWelcome(String isInitiative, WalletWelcomeBean walletWelcome, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("key_is_initiative", isInitiative);
        bundle.putString("orderNo", orderNo);
        if (walletWelcome != null) {
            bundle.putString("key_with_order_img_url", walletWelcome.getWithOrderBannerPic());
            bundle.putString("key_without_order_img_url", walletWelcome.getWithoutOrderBannerPic());
        }
        Intent intent = new Intent(this, WalletApplyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the stage picker with request code 257; case 257 in onActivityResult reads the chosen
     * amount, value, rates and list back.
     */
    @Override
    public void showStagePlan(String merchantId, String storeId, String merchandiseId, int applyAmount,
            String repayMethodId, ArrayList<StageInfoBean> stageList) {
        Intent intent = new Intent();
        intent.setClass(this, ApplyStageActivity.class);
        intent.putExtra("merchant_id", merchantId);
        intent.putExtra("store_id", storeId);
        intent.putExtra("merchandise_id", merchandiseId);
        intent.putExtra("apply_amt", applyAmount);
        intent.putExtra("repay_method_id", repayMethodId);
        intent.putExtra("content_list", stageList);
        startActivityForResult(intent, 257);
    }

    /**
     * Entry point for an existing order. The bean goes under "shangde", and the true flag makes
     * restoreFromIntent take the order-filling branch.
     */
    public static void start(Activity activity, SubmittingOrderBean orderBean) {
        Intent intent = new Intent();
        intent.setClass(activity, ApplyMerchandiseActivity.class);
        intent.putExtra("shangde", orderBean);
        intent.putExtra("shangde_flag", true);
        activity.startActivity(intent);
    }

    /**
     * Sets both the background and the enabled state of the apply button. With neither option
     * checked, the button is disabled. For child, a name shorter than two characters disables it,
     * and so does a required phone of ten characters or fewer; a phone needs 11 to pass. Self
     * enables the button with no further checks.
     */
    private void updateChildApplyButton() {
        if (!selfBtn.isChecked() && !childBtn.isChecked()) {
            mApplyBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
            mApplyBtn.setEnabled(false);
        } else {
            if (childBtn.isChecked()) {
                if (childNameText.getText().toString().length() < 2) {
                    mApplyBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
                    mApplyBtn.setEnabled(false);
                } else {
                    if (childPhoneRequired && childPhoneText.getText().toString().length() <= 10) {
                        mApplyBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
                        mApplyBtn.setEnabled(false);
                    } else {
                        mApplyBtn.setBackgroundResource(R.drawable.btn_common_selector);
                        mApplyBtn.setEnabled(true);
                    }
                }
            } else {
                // Reached only when self is the checked option, so this test always holds here.
                if (selfBtn.isChecked()) {
                    mApplyBtn.setEnabled(true);
                    mApplyBtn.setBackgroundResource(R.drawable.btn_common_selector);
                }
            }
        }
    }

    /**
     * Sends the form to the presenter. The ordinary path needs amount, merchandise name and stage
     * to be non-empty and otherwise does nothing. The order path skips those checks because its
     * fields came from the order.
     */
    private void submitForm() {
        if (!isShangde) {
            StatHelper.getInstance().onEventRes(R.string.td_event_merchandise_apply);
            if (!StringUtil.isNull(mAmountEditTxt.getText().toString())
                    && !StringUtil.isNull(mMerchandiseNameTxt.getText().toString())
                    && !StringUtil.isNull(mStageTxt.getText().toString())) {
                // mCosmetology is 0 after showProjectTypeForm and 1 after showLoanObjectForm. Other values
                // submit nothing.
                if (mCosmetology == 0) {
                    // Mode 0 also needs the project type, which is passed as the commit argument.
                    if (!StringUtil.isNull(mMerchandiseTypeEdit.getText().toString())) {
                        presenter.handleCommitInfo(mMerchandiseTypeEdit.getText().toString());
                    }
                } else if (mCosmetology == 1) {
                    // Mode 1 commits with no type, then sends the child name, birthday, phone and
                    // loanType.
                    presenter.handleCommitInfo(null);
                    presenter.handleloanObject(childNameText.getText().toString(),
                            childBirthText.getText().toString(),
                            childPhoneText.getText().toString(),
                            loanType);
                }
            }
        } else {
            // Here the loan-object details reach the presenter before commitShangDeOrder runs.
            presenter.handleloanObject(childNameText.getText().toString(),
                    childBirthText.getText().toString(),
                    childPhoneText.getText().toString(),
                    loanType);
            presenter.commitShangDeOrder();
        }

    }


    /**
     * Chooses how the screen starts; the reload button of the network error page runs it again.
     * The ordinary branch sets no layout, so views exist only once the presenter asks for a form.
     */
    private void restoreFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false, so launches without it take the ordinary branch.
            isShangde = this.getIntent().getBooleanExtra("shangde_flag", false);
            if (!isShangde) {
                Bundle bundle = intent.getExtras();
                // Hands the launch extras to the presenter. Under standard Bundle behaviour, an
                // absent string arrives as null and an absent qrcodeType as 0.
                presenter.setApplyInfo((WalletWelcomeBean) bundle.getSerializable("WalletWelcomeBean"),
                        bundle.getString("alliesCode"),
                        bundle.getInt("qrcodeType"),
                        bundle.getString("merchantId"),
                        bundle.getString("storeId"),
                        bundle.getString("sellerNo"),
                        bundle.getString("appId"),
                        bundle.getString("merchantToken"));
            } else {
                //shangde
                showLoanObjectForm();
                // showLoanObjectForm must run first: it inflates the layout, binds the view fields used
                // below and sets mCosmetology to 1, so the child/self rules apply to this order.
                shangdeOrder = (SubmittingOrderBean) this.getIntent().getSerializableExtra("shangde");
                // The order content is JSON. Fields are read with opt* calls, so a missing key
                // gives a default value instead of an exception.
                String orderStr = shangdeOrder.getContent();
                try {
                    JSONObject orderObj = new JSONObject(orderStr);

                    // Product name is fixed; disabling the field and its row and hiding the arrow
                    // stops a new selection.
                    mMerchandiseNameTxt.setText(orderObj.optString("productName"));
                    mMerchandiseNameTxt.setEnabled(false);
                    mMerchandiseNameTxtLayout.setEnabled(false);
                    productArrow.setVisibility(View.INVISIBLE);
                    // The amount is divided by 100, so 5000 shows as 50.0 before formatting, and
                    // it is prefixed with the currency text in both amount views.
                    double amountDouble = orderObj.optDouble("amount", 0.0) / 100;
                    String rmbAmount = getString(R.string.apply_stage_item_rmb_tip)
                            + StringUtil.formatAmount(amountDouble);
                    mAmountEditTxt.setText(rmbAmount);
                    mAmountTxt.setText(rmbAmount);
                    mAmountEditTxt.setEnabled(false);
                    // The watcher is removed only after setText, so it has already run once for
                    // this value. The clear button is hidden after that run.
                    mAmountEditTxt.removeTextChangedListener(mTextWatcher);
                    mClearAmountBtn.setVisibility(View.GONE);

                    // Order total and value go into the same stage format that showSelectedStage
                    // uses, but without the typeface span.
                    Double totalAmount = orderObj.optDouble("orderAmount");
                    Integer valueStage = orderObj.optInt("orderValue");

                    String stageStr = String.format(
                            getString(R.string.apply_merchandise_stage_info),
                            StringUtil.formatAmount(totalAmount / 100.00),
                            valueStage);
                    mStageTxt.setText(stageStr);
                    mStageTxt.setEnabled(false);
                    mMerchandiseNameTxtLayout.setEnabled(false);
                    mStageTxtLayout.setEnabled(false);
                    stageArrow.setVisibility(View.INVISIBLE);


                    // Stores the base order number on the presenter for the later commit.
                    presenter.setmOrderNo(orderObj.optString("baseOrderNo"));

                    setCenterTitle(orderObj.optString("merchantName"));

                    // 888 is only a fallback that equals neither 0 nor 1, so a missing loanType
                    // falls to the last branch.
                    if (orderObj.optInt("loanType", 888) == 1) {
                        // Checking the button fires the radio-group listener set in
                        // showLoanObjectForm, which shows the child layout and sets loanType to 1.
                        childBtn.setChecked(true);
                        childNameText.setText(orderObj.optString("childrenName"));
                        childBirthText.setText(orderObj.optString("childrenBirthday"));

                        // The birthday is parsed as yyyy-MM-dd, and DateUtil.isAdult decides
                        // whether the phone is shown and required. A ParseException skips the rest
                        // of this block, including the button update.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        if (DateUtil.isAdult(sdf.parse(orderObj.optString("childrenBirthday")))) {
                            childPhoneText.setText(orderObj.optString("childrenMobile"));
                            childPhoneText.setVisibility(View.VISIBLE);
                            childPhoneLayout.setVisibility(View.VISIBLE);
                            childPhoneRequired = true;
                        } else {
                            childPhoneText.setVisibility(View.GONE);
                            childPhoneLayout.setVisibility(View.GONE);
                            childPhoneRequired = false;
                        }
                        // Runs after childPhoneRequired has its final value, so the phone rule
                        // applies.
                        updateChildApplyButton();

                    } else if (orderObj.optInt("loanType", 888) == 0) {
                        // The listener sets loanType to 0. The phone is then emptied, hidden and
                        // no longer required.
                        selfBtn.setChecked(true);
                        childPhoneRequired = false;
                        childPhoneText.setText("");
                        childPhoneText.setVisibility(View.GONE);
                        childPhoneLayout.setVisibility(View.GONE);
                    } else {
                        // With neither option checked, the user must choose before
                        // updateChildApplyButton will enable applying.
                        selfBtn.setChecked(false);
                        childBtn.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Must follow ButterKnife.bind. It sets the button state for the fresh layout, sets the
     * typefaces of the amount and stage labels, and loads rmbTip.
     */
    private void init() {
        updateApplyButton();
        mAmountInputLayout.setTypeface(FontHelper.loadNormalTypeface(this));
        mStageNumInputLayout.setTypeface(FontHelper.loadNormalTypeface(this));
        rmbTip = getString(R.string.apply_stage_item_rmb_tip);
    }

    /**
     * Re-checks whether the amount can take focus, since mode 0 needs a project type first.
     */
    @Override
    public void setProjectType(String merchantName) {
        mMerchandiseTypeEdit.setText(merchantName);
        updateAmountFocusable();
    }

    /**
     * Uses the default title when StringUtil.isNull reports the value empty, and the given text
     * otherwise.
     */
    @Override
    public void setMerchantTitle(String merchantPhone) {
        if (StringUtil.isNull(merchantPhone)) {
            setCenterTitle(R.string.apply_merchandise_title);
        } else {
            setCenterTitle(merchantPhone);
        }

    }

    /**
     * A merchandise name is the prerequisite for entering an amount, so focusability is
     * re-checked.
     */
    @Override
    public void setMerchandiseName(String merchantAddress) {
        mMerchandiseNameTxt.setText(merchantAddress);
        updateAmountFocusable();
    }

    /**
     * If the amount watcher is attached, this setText triggers it.
     */
    @Override
    public void setAmountText(String merchantLogo) {
        mAmountEditTxt.setText(merchantLogo);
    }

    @Override
    public void setAvailableAmountText(String merchantCategory) {
        mAmountTxt.setText(merchantCategory);
    }

    public void showStage(String stage) {
        mStageTxt.setText(stage);
    }

    /**
     * The dialog is built once with a single positive button; later calls only replace its content
     * before showing it again.
     */
    @Override
    public void showMessageDialog(String merchantCode) {
        if (dialog == null) {
            dialog = DialogHelper.createDialogBuilder(this)
                    .setContent(merchantCode)
                    .setPositiveText(getString(android.R.string.yes))
                    .setButtonCount(1)
                    .setButtonListener(new CommonDialog.ButtonListener() {})
                    .setPositiveTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeTextColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .build();
        }
        dialog.setContent(merchantCode);
        dialog.show();
    }

    @Override
    protected Class<ApplyMerchandisePresenter> getPresenterClass() {
        return ApplyMerchandisePresenter.class;
    }

    /**
     * Replaces the whole screen with the error layout, whose title is fixed. Back runs through
     * onBackPressed, and a tap on the reload area reruns restoreFromIntent only when NetworkUtil
     * reports a connection.
     */
    @Override
    public void showNetworkErrorPage() {
        // 显示自定义错误信息-占位Activity界面
        setContentView(R.layout.activity_net_error);
        // 退出
        ImageButton backBtn = (ImageButton) findViewById(R.id.net_error_back_imgbtn);
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbar_center_title_txt);
        toolBarTitle.setText(R.string.apply_merchandise_title);

        backBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // 重新加载数据
        LinearLayout reloadLayout = (LinearLayout) findViewById(R.id.net_error_linearlayout);
        reloadLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetworkUtil.isNetworkConnected(ApplyMerchandiseActivity.this)) {
                            showNetworkDisconnectToast();
                        } else {
                            restoreFromIntent();
                        }
                    }
                });
    }

    @Override
    public void resetAvailableAmountText() {
        // Shows the same empty-amount text that clearAmount sets.
        String amount = getString(R.string.apply_merchandise_empty_amount_num);
        mAmountTxt.setText(amount);
    }

    @Override
    public void hideClearAmountButton() {
        mClearAmountBtn.setVisibility(View.GONE);
    }

    @Override
    public void showClearAmountButton() {
        mClearAmountBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearProjectType() {
        mMerchandiseTypeEdit.setText("");
    }

    @Override
    public void clearAmountEdit() {
        mAmountEditTxt.setText("");
    }

    /**
     * The presenter's stage list is cleared along with the field, so the two stay in step.
     */
    @Override
    public void clearStage() {
        mStageTxt.setText("");
        presenter.clearStageList();
    }

    /**
     * Clearing the amount field's focus fires amountFocusListener with hasFocus false, which asks
     * the presenter to format the amount.
     */
    @Override
    public void clearInputFocus() {
        mAmountEditTxt.clearFocus();
        childNameText.clearFocus();
        childPhoneText.clearFocus();
    }

    /**
     * Mode 0 needs all four fields filled and changes only the background. Other modes need
     * amount, name and stage, then apply the self or child rules of updateChildApplyButton.
     */
    @Override
    public void updateApplyButton() {
        if (mCosmetology == 0) {
            if (!StringUtil.isNull(mAmountEditTxt.getText().toString())
                    && !StringUtil.isNull(mMerchandiseNameTxt.getText().toString())
                    && !StringUtil.isNull(mStageTxt.getText().toString())
                    && !StringUtil.isNull(mMerchandiseTypeEdit.getText().toString())) {
                mApplyBtn.setBackgroundResource(R.drawable.btn_common_selector);
            } else {
                mApplyBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
            }
        } else {
            boolean allFilled = false;
            if (!StringUtil.isNull(mAmountEditTxt.getText().toString())
                    && !StringUtil.isNull(mMerchandiseNameTxt.getText().toString())
                    && !StringUtil.isNull(mStageTxt.getText().toString())) {
                allFilled = true;
            }

            if (allFilled) {
                updateChildApplyButton();
            } else {
                mApplyBtn.setEnabled(false);
                mApplyBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
            }
        }
    }

    @Override
    public void showAmountErrorToast() {
        showToastById(R.string.apply_merchandise_error_amount);
    }

    /**
     * This is null-checked because the views are bound only after showLoanObjectForm or showProjectTypeForm
     * has inflated the layout.
     */
    public void removeAmountWatcher() {
        if (mAmountEditTxt != null) {
            mAmountEditTxt.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * The slide animations are applied after finish, for the closing transition.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    /**
     * Shows both the phone row and its field.
     */
    @Override
    public void showChildPhone() {
        childPhoneLayout.setVisibility(View.VISIBLE);
        childPhoneText.setVisibility(View.VISIBLE);
        // The requirement is set before updateApplyButton so the button reflects the phone rule at
        // once.
        childPhoneRequired = true;
        updateApplyButton();

    }

    /**
     * Only the row is hidden. With the requirement dropped, child applications pass on the name
     * alone.
     */
    @Override
    public void hideChildPhone() {
        childPhoneLayout.setVisibility(View.GONE);
        childPhoneRequired = false;
        updateApplyButton();
    }

    /**
     * Records a back event, then closes with the slide animation; the system back key routes here
     * too.
     */
    @Override
    public void onBackClick() {
        StatHelper.getInstance().onEventRes(R.string.td_event_merchandise_back);
        closeActivity();
    }

    /**
     * Sets mode 1, binds the layout and hides both the self and child sections until an option is
     * checked.
     */
    @Override
    public void showLoanObjectForm() {
        mCosmetology = 1;
        setContentView(R.layout.activity_apply_merchandise);
        ButterKnife.bind(this);
        init();
        mAmountEditTxt.addTextChangedListener(mTextWatcher);
        mAmountEditTxt.setOnFocusChangeListener(amountFocusListener);
        selfLayout.setVisibility(View.GONE);
        childLayout.setVisibility(View.GONE);

        // The self id gives loanType 0; any other checked id shows the child section and gives 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == selfBtn.getId()) {
                    selfLayout.setVisibility(View.VISIBLE);
                    childLayout.setVisibility(View.GONE);
                    loanType = 0;
                } else {
                    childLayout.setVisibility(View.VISIBLE);
                    selfLayout.setVisibility(View.GONE);
                    loanType = 1;
                }
                updateApplyButton();
            }
        });

        // Name and phone edits re-run the button checks, so the length rules are applied as the
        // user types.
        childPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateApplyButton();
            }
        });
        childNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateApplyButton();
            }
        });

    }

    /**
     * Attaches the project-type row; no radio listener is set in this mode.
     */
    @Override
    public void showProjectTypeForm() {
        // Mode 0 also shows the type field. Like showLoanObjectForm, it inflates and binds a new layout
        // before init().
        mCosmetology = 0;
        setContentView(R.layout.activity_apply_merchandise);
        ButterKnife.bind(this);
        init();
        mMerchandiseTypeLayout.setVisibility(View.VISIBLE);
        mAmountEditTxt.addTextChangedListener(mTextWatcher);
        mAmountEditTxt.setOnFocusChangeListener(amountFocusListener);
    }

    @Override
    public void showMerchandiseRequired() {
        showToastById(R.string.apply_merchandise_empty_merchandise);
    }

    /**
     * Shown when mode 0 lacks a project type.
     */
    public void showProjectRequired() {
        showToastById(R.string.apply_merchandise_empty_project);
    }

    /**
     * Shown by selectStage when the amount is empty.
     */
    public void showAmountRequired() {
        showToastById(R.string.apply_merchandise_empty_amount);
    }

    /**
     * Decides whether the amount can be typed in: mode 0 needs type and name, other modes need the
     * name only. While the amount can't take focus, clickAmountEdit explains which field is
     * missing.
     */
    public void updateAmountFocusable() {
        if (mCosmetology == 0) {
            if (!StringUtil.isNull(mMerchandiseTypeEdit.getText().toString())
                    && !StringUtil.isNull(mMerchandiseNameTxt.getText().toString())) {
                mAmountEditTxt.setFocusable(true);
                mAmountEditTxt.setFocusableInTouchMode(true);
            } else {
                mAmountEditTxt.setFocusable(false);
            }
        } else if (!StringUtil.isNull(mMerchandiseNameTxt.getText().toString())) {
            mAmountEditTxt.setFocusable(true);
            mAmountEditTxt.setFocusableInTouchMode(true);
        } else {
            mAmountEditTxt.setFocusable(false);
        }
    }

    /**
     * Opens the merchandise list with request code 256; case 256 in onActivityResult handles the
     * pick.
     */
    @Override
    public void showMerchandise(String title, ArrayList<MerchandiseBean> merchandises) {
        Intent intent = new Intent();
        intent.setClass(this, ApplyMerchandiseListActivity.class);
        intent.putExtra("merchandise_list_title", title);
        intent.putExtra("merchandise_list", merchandises);
        startActivityForResult(intent, 256);
    }

    @Override
    protected Class<ApplyMerchandiseView> getModelClass() {
        return ApplyMerchandiseView.class;
    }

    /**
     * Bound to the clear button. It resets the available-amount text, and emptying the amount
     * triggers mTextWatcher.
     */
    @Override
    @OnClick(R.id.apply_merchandise_amount_clear_btn)
    public void clearAmount() {
        String amount = getString(R.string.apply_merchandise_empty_amount_num);
        mAmountTxt.setText(amount);
        mAmountEditTxt.setText("");
    }

    /**
     * Checks the name first and, in mode 0, the type after it; only the first missing field is
     * reported.
     */
    @OnClick(R.id.apply_merchandise_amount_edit)
    public void clickAmountEdit() {
        if (StringUtil.isNull(mMerchandiseNameTxt.getText().toString())) {
            showMerchandiseRequired();
        } else if (mCosmetology == 0 && StringUtil.isNull(mMerchandiseTypeEdit.getText().toString())) {
            showProjectRequired();
        }
    }

    @OnClick(R.id.apply_merchandise_apply_btn)
    void commitApply() {
        submitForm();
    }

    /**
     * Opens the project-type list with request code 34952; the list is cast to Serializable so it
     * can go into the extra.
     */
    @Override
    public void showProjectTypeList(List<MerchantInfoBean.ProjectType> lists) {
        Intent intent = new Intent(this, ApplyMerchandiseTypeActivity.class);
        intent.putExtra("key_title", getString(R.string.apply_merchandise_type_title));
        intent.putExtra("key_merchandise_type", "value_type_project");
        intent.putExtra("key_values", (Serializable) lists);
        startActivityForResult(intent, 34952);
    }

    /**
     * Also bound to the amount field, where it only records the statistics event.
     */
    @OnClick({R.id.apply_merchandise_amount_edit, R.id.apply_merchandise_amount_edit_text_input_layout})
    public void inputMoney() {
        StatHelper.getInstance().onEventRes(R.string.td_event_merchandise_input_money);
    }

    /**
     * Routes results back to the presenter by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A project type is accepted only with RESULT_OK and non-null data.
        if (requestCode == 34952 && resultCode ==
                Activity.RESULT_OK) {
            if (data != null) {
                String obj = data.getStringExtra("key_return_content");
                presenter.projectHasSelected(obj);
            }
        }

        // For the other codes, any non-null data is processed, whatever the result code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 256: {
                // A missing position arrives as Integer.MIN_VALUE and is passed on along with the
                // current type text.
                int position = data.getIntExtra("merchandise_position", Integer.MIN_VALUE);
                presenter.handleReturnMerchandiseInfo(position, mMerchandiseTypeEdit.getText().toString());
                break;
            }

            case 257: {
                int stageAmount = data.getIntExtra("stage_amount", Integer.MIN_VALUE);
                int stageValue = data.getIntExtra("stage_value", Integer.MIN_VALUE);
                String productApr = data.getStringExtra("product_apr");
                String productLoanFeeApr = data.getStringExtra("product_loan_fee_apr");
                ArrayList<StageInfoBean> stageList = (ArrayList<StageInfoBean>) data.getSerializableExtra("stage_list");

                // The stage list and both rates are stored on the presenter before handleStageInfo
                // runs.
                presenter.setStageList(stageList);
                presenter.setProductApr(productApr);
                presenter.setProductLoanFeeApr(productLoanFeeApr);
                presenter.handleStageInfo(stageAmount, stageValue);
                break;
            }
            default: {

            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * restoreFromIntent chooses between the presenter-driven start and the order start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreFromIntent();
    }

    /**
     * Detaches the amount watcher; removeAmountWatcher tolerates a form that was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeAmountWatcher();
    }

    /**
     * Both the name row and its input layout start merchandise selection through the presenter.
     */
    @OnClick({R.id.apply_merchandise_name_layout, R.id.apply_merchandise_name_text_input_layout})
    public void selectMerchandise() {
        presenter.handleSelectNameEvent();
    }

    /**
     * Project selection works only in mode 0 and sends the current merchandise name.
     */
    @OnClick(R.id.apply_merchandise_type_text)
    public void selectProject() {
        if (mCosmetology == 0) {
            presenter.selectProject(mMerchandiseNameTxt.getText().toString());
        }
    }

    /**
     * Checks the fields in order: name, type (mode 0 only), then amount, and only the first gap is
     * reported. In mode 0, with a name and an amount but no type, the project toast appears. When
     * all are present, any pending stage request is cancelled before a new one starts.
     */
    @OnClick({R.id.apply_merchandise_stage_num_text, R.id.apply_merchandise_stage_num_layout})
    void selectStage() {
        StatHelper.getInstance().onEventRes(R.string.td_event_merchandise_select_stage);
        if (StringUtil.isNull(mMerchandiseNameTxt.getText().toString())) {
            showMerchandiseRequired();
        } else if (mCosmetology == 0 && StringUtil.isNull(mMerchandiseTypeEdit.getText().toString())) {
            showProjectRequired();
        } else if (StringUtil.isNull(mAmountEditTxt.getText().toString())) {
            showAmountRequired();
        } else {
            presenter.cancelStageRequest();
            presenter.handleSelectStageEvent(
                    mMerchandiseNameTxt.getText().toString(),
                    mAmountEditTxt.getText().toString());
        }
    }

    /**
     * The earliest birthday offered is 28 years before today and the latest is 3 years before
     * today. Date.getYear counts from 1900, so adding 1900 gives the calendar year, and
     * Date.getMonth is zero-based like Calendar. The callback passes the chosen date to
     * presenter.handleBirth and shows it with DateUtil.formatDate.
     */
    @OnClick(R.id.child_birth_text)
    public void showTimeDialog() {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(2000, 0, 1);

        startDate.set(now.getYear() - 28 + 1900, now.getMonth(), now.getDate());
        endDate.set(now.getYear() - 3 + 1900, now.getMonth(), now.getDate());

        a pickerView = new a.a_2(this, new a.b() {
            @Override
            public void a(Date date, View v) {

                presenter.handleBirth(date);
                childBirthText.setText(DateUtil.formatDate(date));
            }
        })
                .a(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒
                .a("", "", "", "", "", "")
                .a(false)
                .a(selectedDate)
                .a(21)
                .a(startDate, endDate)
                .a((ViewGroup) null)
                .a();

        pickerView.a(selectedDate);

        pickerView.show();
    }

    /**
     * Index 0 hides the child option and 1 hides the self option; any other value leaves both
     * shown.
     */
    @Override
    public void restrictLoanType(int stageIndex) {
        if (stageIndex == 0) {
            childBtn.setVisibility(View.GONE);
        } else if (1 == stageIndex) {
            selfBtn.setVisibility(View.GONE);
        }
    }
}
