/*
 * Attaches the merchandise application screen's views to an ApplyMerchandiseActivity and wires
 * taps on some of them to the activity's handler methods. The constructor finds each view by
 * resource id inside the given source view, checks it against the expected widget type, and stores
 * it on the target. For each view that gets a click listener, it also keeps its own reference so
 * unbind() can detach that listener later. unbind() may run only once after construction: it
 * clears the target's fields and the listeners, then drops its own references.
 */
package com.ralrovik.k12.apply.component.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.widget.common.GEditText.TextInputLayout;

public class ApplyMerchandiseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() relies on this being null to detect a
     * second call.
     */
    private ApplyMerchandiseActivity target;

    /**
     * These ten fields hold exactly the views that get click listeners, so unbind() can remove
     * them; views bound only to a field need no entry here.
     */
    private View amountEditView;
    private View merchandiseNameLayoutView;
    private View merchandiseNameTextView;
    private View stageNumTextView;
    private View clearAmountView;
    private View stageNumLayoutView;
    private View merchandiseTypeTextView;
    private View applyBtnView;
    private View childBirthView;
    private View amountInputLayoutView;

    /**
     * Must run on the UI thread. Every lookup is required, so a layout that lacks one of these
     * ids, or holds a different widget type under it, fails here instead of later inside the
     * activity.
     */
    @UiThread
    public ApplyMerchandiseActivity_ViewBinding(final ApplyMerchandiseActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the handler, so an error from a failed lookup
        // says which binding needed the view.
        view = Utils.findRequiredView(source, R.id.apply_merchandise_amount_edit_text_input_layout, "field 'mAmountInputLayout' and method 'inputMoney'");
        target.mAmountInputLayout = Utils.castView(view, R.id.apply_merchandise_amount_edit_text_input_layout, "field 'mAmountInputLayout'", TextInputLayout.class);
        amountInputLayoutView = view;
        // A debounced listener drops a quick second tap, so a double tap does not run inputMoney()
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputMoney();
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_merchandise_amount_edit, "field 'mAmountEditTxt', method 'clickAmountEdit', and method 'inputMoney'");
        target.mAmountEditTxt = Utils.castView(view, R.id.apply_merchandise_amount_edit, "field 'mAmountEditTxt'", EditText.class);
        amountEditView = view;
        // The amount edit text runs two handlers in order, clickAmountEdit() and then
        // inputMoney(); its surrounding input layout, bound above, runs only inputMoney().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAmountEdit();
                target.inputMoney();
            }
        });
        // mAmountTxt is bound to a field with no listener, so it has no stored view for unbind()
        // to clear.
        target.mAmountTxt = Utils.findRequiredViewAsType(source, R.id.apply_merchandise_amount_txt, "field 'mAmountTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.apply_merchandise_amount_clear_btn, "field 'mClearAmountBtn' and method 'clearAmount'");
        target.mClearAmountBtn = Utils.castView(view, R.id.apply_merchandise_amount_clear_btn, "field 'mClearAmountBtn'", ImageView.class);
        clearAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearAmount();
            }
        });
        // The name row layout and the name text inside it (next binding) both call
        // selectMerchandise(), so a tap anywhere on the row runs the same handler.
        view = Utils.findRequiredView(source, R.id.apply_merchandise_name_layout, "field 'mMerchandiseNameTxtLayout' and method 'selectMerchandise'");
        target.mMerchandiseNameTxtLayout = Utils.castView(view, R.id.apply_merchandise_name_layout, "field 'mMerchandiseNameTxtLayout'", RelativeLayout.class);
        merchandiseNameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMerchandise();
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_merchandise_name_text, "field 'mMerchandiseNameTxt' and method 'selectMerchandise'");
        target.mMerchandiseNameTxt = Utils.castView(view, R.id.apply_merchandise_name_text, "field 'mMerchandiseNameTxt'", EditText.class);
        merchandiseNameTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMerchandise();
            }
        });
        target.mMerchandiseNameInputLayout = Utils.findRequiredViewAsType(source, R.id.apply_merchandise_name_edit_text_input_layout, "field 'mMerchandiseNameInputLayout'", TextInputLayout.class);
        // As with the name row, the stage text and the stage layout (next binding) both call
        // selectStage().
        view = Utils.findRequiredView(source, R.id.apply_merchandise_stage_num_text, "field 'mStageTxt' and method 'selectStage'");
        target.mStageTxt = Utils.castView(view, R.id.apply_merchandise_stage_num_text, "field 'mStageTxt'", EditText.class);
        stageNumTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectStage();
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_merchandise_stage_num_layout, "field 'mStageTxtLayout' and method 'selectStage'");
        target.mStageTxtLayout = Utils.castView(view, R.id.apply_merchandise_stage_num_layout, "field 'mStageTxtLayout'", RelativeLayout.class);
        stageNumLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectStage();
            }
        });
        target.productArrow = Utils.findRequiredViewAsType(source, R.id.product_arrow, "field 'productArrow'", ImageView.class);
        target.stageArrow = Utils.findRequiredViewAsType(source, R.id.stage_arrow, "field 'stageArrow'", ImageView.class);
        // Tapping the apply button calls commitApply(); the debouncing above keeps a double tap
        // from running it twice.
        view = Utils.findRequiredView(source, R.id.apply_merchandise_apply_btn, "field 'mApplyBtn' and method 'commitApply'");
        target.mApplyBtn = Utils.castView(view, R.id.apply_merchandise_apply_btn, "field 'mApplyBtn'", TextView.class);
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitApply();
            }
        });
        target.mStageNumInputLayout = Utils.findRequiredViewAsType(source, R.id.apply_merchandise_stage_num_edit_text_input_layout, "field 'mStageNumInputLayout'", TextInputLayout.class);
        // The type layout is bound without a listener; only the type text inside it (next binding)
        // calls selectProject().
        target.mMerchandiseTypeLayout = Utils.findRequiredViewAsType(source, R.id.apply_merchandise_type_layout, "field 'mMerchandiseTypeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.apply_merchandise_type_text, "field 'mMerchandiseTypeEdit' and method 'selectProject'");
        target.mMerchandiseTypeEdit = Utils.castView(view, R.id.apply_merchandise_type_text, "field 'mMerchandiseTypeEdit'", EditText.class);
        merchandiseTypeTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectProject();
            }
        });
        target.childNameText = Utils.findRequiredViewAsType(source, R.id.child_name_edit, "field 'childNameText'", EditText.class);
        // Only the birth field among the child inputs reacts to taps: it calls showTimeDialog().
        // The name and phone fields are plain field bindings.
        view = Utils.findRequiredView(source, R.id.child_birth_text, "field 'childBirthText' and method 'showTimeDialog'");
        target.childBirthText = Utils.castView(view, R.id.child_birth_text, "field 'childBirthText'", EditText.class);
        childBirthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTimeDialog();
            }
        });
        // The remaining phone, radio and layout widgets are bound to fields only, with no
        // listeners to clear later.
        target.childPhoneText = Utils.findRequiredViewAsType(source, R.id.child_phone_edit, "field 'childPhoneText'", EditText.class);
        target.selfBtn = Utils.findRequiredViewAsType(source, R.id.self_btn, "field 'selfBtn'", RadioButton.class);
        target.childBtn = Utils.findRequiredViewAsType(source, R.id.child_btn, "field 'childBtn'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.object_switch, "field 'radioGroup'", RadioGroup.class);
        target.childLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'childLayout'", LinearLayout.class);
        target.selfLayout = Utils.findRequiredViewAsType(source, R.id.self_layout, "field 'selfLayout'", LinearLayout.class);
        target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
        target.childPhoneLayout = Utils.findRequiredViewAsType(source, R.id.child_phone_layout, "field 'childPhoneLayout'", RelativeLayout.class);
    }

    /**
     * Throws IllegalStateException on a second call. It clears all twenty-five target fields, then
     * detaches the ten listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ApplyMerchandiseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first means any later call hits the guard above, even if the rest
        // of this method were to fail.
        this.target = null;

        target.mAmountInputLayout = null;
        target.mAmountEditTxt = null;
        target.mAmountTxt = null;
        target.mClearAmountBtn = null;
        target.mMerchandiseNameTxtLayout = null;
        target.mMerchandiseNameTxt = null;
        target.mMerchandiseNameInputLayout = null;
        target.mStageTxt = null;
        target.mStageTxtLayout = null;
        target.productArrow = null;
        target.stageArrow = null;
        target.mApplyBtn = null;
        target.mStageNumInputLayout = null;
        target.mMerchandiseTypeLayout = null;
        target.mMerchandiseTypeEdit = null;
        target.childNameText = null;
        target.childBirthText = null;
        target.childPhoneText = null;
        target.selfBtn = null;
        target.childBtn = null;
        target.radioGroup = null;
        target.childLayout = null;
        target.selfLayout = null;
        target.divider = null;
        target.childPhoneLayout = null;

        // Each anonymous listener captures the activity through target. Setting the listener to
        // null breaks the reference from the view back to the activity.
        amountInputLayoutView.setOnClickListener(null);
        amountInputLayoutView = null;
        amountEditView.setOnClickListener(null);
        amountEditView = null;
        clearAmountView.setOnClickListener(null);
        clearAmountView = null;
        merchandiseNameLayoutView.setOnClickListener(null);
        merchandiseNameLayoutView = null;
        merchandiseNameTextView.setOnClickListener(null);
        merchandiseNameTextView = null;
        stageNumTextView.setOnClickListener(null);
        stageNumTextView = null;
        stageNumLayoutView.setOnClickListener(null);
        stageNumLayoutView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
        merchandiseTypeTextView.setOnClickListener(null);
        merchandiseTypeTextView = null;
        childBirthView.setOnClickListener(null);
        childBirthView = null;
    }
}
