/*
 * Edits the user's nickname and returns the saved value to the caller. Text and focus listeners
 * keep the clear icon visible only while the field is focused and non-empty. They enable the save
 * button only while the presenter reports a non-zero length, and the presenter's changed-name
 * check then runs after that. The presenter supplies the starting name, and the save button sends
 * the current text to it, with replies arriving through showNicknameSaved, showNicknameInvalid or
 * showNicknameUnchanged.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.NicknamePresenter;
import com.ralrovik.wallet.NicknameView;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.BaseActivity;

public class WalletSetNicknameActivity extends BaseActivity<NicknamePresenter, NicknameView> implements NicknameView {

    @BindView(R.id.wallet_nickname_edit)
    EditText                 mNicknameEdit;

    @BindView(R.id.name_delete_img)
    ImageView                mNicknameDeleteImg;

    @BindView(R.id.wallet_set_nickname_save_Txt)
    TextView                 mNicknameConfirmTxt;

    private void setupListeners() {

        mNicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only if the text is non-empty, while losing focus
                // always hides it.
                if (hasFocus) {
                    if (presenter.getNickNameLength(mNicknameEdit.getText().toString()) > 0) {
                        mNicknameDeleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNicknameDeleteImg.setVisibility(View.GONE);
                }
            }
        });

        mNicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.getUsefulNickName(mNicknameEdit.getText().toString());

                // The length comes from the presenter, not from String.length.
                if (presenter.getNickNameLength(mNicknameEdit.getText().toString()) > 0) {
                    if (mNicknameEdit.hasFocus()) {
                        mNicknameDeleteImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNicknameDeleteImg.setVisibility(View.GONE);
                }

                // The save button's look and its clickability are set together, so a disabled
                // button also looks disabled.
                if (presenter.getNickNameLength(mNicknameEdit.getText().toString()) >= 1) {
                    mNicknameConfirmTxt.setBackgroundResource(R.drawable.btn_common_selector);
                    mNicknameConfirmTxt.setClickable(true);
                } else {
                    mNicknameConfirmTxt.setClickable(false);
                    mNicknameConfirmTxt.setBackgroundResource(R.drawable.btn_common_not_click_shape);
                }

                // Runs after the enabling step, so an unchanged name can still end up with the
                // save button disabled.
                presenter.checkNameChanged(mNicknameEdit.getText().toString());
            }
        });
    }

    @Override
    protected Class<NicknamePresenter> getPresenterClass() {
        return NicknamePresenter.class;
    }

    @Override
    public void showNickname(String nickname) {
        // setText fires the TextWatcher, so the icon and the save button update to match the new
        // name.
        mNicknameEdit.setText(nickname);
        if (mNicknameEdit.hasFocus()) {
            // Places the cursor after the last character, for example at position 5 for a
            // five-character name.
            mNicknameEdit.setSelection(mNicknameEdit.getText().toString().length());
        }
    }

    @Override
    public void showNicknameSaved(String nickname) {
        Intent result = new Intent();
        result.putExtra("nickname", nickname);
        // The caller receives RESULT_OK with the new name under "nickname".
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    protected Class<NicknameView> getModelClass() {
        return NicknameView.class;
    }

    @OnClick(R.id.name_delete_img)
    public void deleteNickname() {
        // Clearing the text triggers afterTextChanged, which re-evaluates the icon and the save
        // button for the empty text.
        mNicknameEdit.setText("");
    }

    @Override
    public void showNicknameInvalid() {
        showToastById(R.string.wallet_nickname_error);
    }

    @Override
    public void showNicknameUnchanged() {
        mNicknameConfirmTxt.setClickable(false);
        mNicknameConfirmTxt.setBackgroundResource(R.drawable.btn_common_not_click_shape);
    }

    @OnClick(R.id.wallet_set_nickname_save_Txt)
    public void nicknameConfirm() {
        presenter.confirmNickname(mNicknameEdit.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_nickname);
        setCenterTitleText(getString(R.string.wallet_set_nickname_title));
        // Binding has to come before setupListeners, which attaches listeners to the bound fields.
        ButterKnife.bind(this);
        setupListeners();
        // Requested after the listeners are attached, so a name shown through showNickname passes
        // through the TextWatcher.
        presenter.getNickname();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
