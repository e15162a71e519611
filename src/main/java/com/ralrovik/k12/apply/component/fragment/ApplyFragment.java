/*
 * Shows the apply screen: three banner cards, a message-center entry and a QR-scan entry. Both
 * entries require a logged-in user. When the user is logged out, they open LoginActivity for a
 * result with request code 501 and a loginResultCode extra naming the follow-up action, and
 * onActivityResult runs that action when the result code matches. Each card's button goes through
 * onClick to the same QR flow as the scan entry.
 */
package com.ralrovik.k12.apply.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.activity.ChildCaptureActivity;
import com.ralrovik.wallet.ApplyPresenter;
import com.ralrovik.wallet.SimpleView;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.notice.component.activity.NewsActivity;
import com.ralrovik.wallet.UserManager;

/**
 * 申请界面
 */
public class ApplyFragment extends BaseFragment<ApplyPresenter, SimpleView>
        implements View.OnClickListener, SimpleView {

    @BindView(R.id.msg_image)
    ImageView mMsgImage;

    @BindView(R.id.item1_include)
    LinearLayout mItemFirstLinearLayout;

    @BindView(R.id.item2_include)
    LinearLayout mItemSecondLinearLayout;

    @BindView(R.id.item3_include)
    LinearLayout mItemThirdLinearLayout;

    @Override
    protected Class<ApplyPresenter> getPresenterClass() {
        return ApplyPresenter.class;
    }

    @Override
    protected Class<SimpleView> getModelClass() {
        return SimpleView.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        // ButterKnife fills the @BindView fields here, so the card setup below must come after
        // this call.
        ButterKnife.bind(this, view);

        mItemFirstLinearLayout.setBackgroundResource(R.drawable.bg_apply_banner1);

        // The first card's LayoutParams object gets 30-pixel side margins and is then shared by
        // the second and third cards, so all three use one instance and a later change to it
        // affects each of them.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mItemFirstLinearLayout.getLayoutParams();
        params.setMargins(30, 0, 30, 0);
        mItemSecondLinearLayout.setLayoutParams(params);
        mItemThirdLinearLayout.setLayoutParams(params);


        ((TextView) mItemFirstLinearLayout.findViewById(R.id.item_title_txt)).setText(R.string.apply_1_item_title);
        ((TextView) mItemFirstLinearLayout.findViewById(R.id.item_content_txt)).setText(R.string.apply_1_item_content);
        // Each card's button routes to onClick, which starts the QR apply flow.
        mItemFirstLinearLayout.findViewById(R.id.normal_login_click_btn).setOnClickListener(this);


        mItemSecondLinearLayout.setBackgroundResource(R.drawable.bg_apply_banner2);
        ((TextView) mItemSecondLinearLayout.findViewById(R.id.item_title_txt)).setText(R.string.apply_2_item_title);
        ((TextView) mItemSecondLinearLayout.findViewById(R.id.item_content_txt)).setText(R.string.apply_2_item_content);
        mItemSecondLinearLayout.findViewById(R.id.normal_login_click_btn).setOnClickListener(this);


        mItemThirdLinearLayout.setBackgroundResource(R.drawable.bg_apply_banner3);
        ((TextView) mItemThirdLinearLayout.findViewById(R.id.item_title_txt)).setText(R.string.apply_3_item_title);
        ((TextView) mItemThirdLinearLayout.findViewById(R.id.item_content_txt)).setText(R.string.apply_3_item_content);
        mItemThirdLinearLayout.findViewById(R.id.normal_login_click_btn).setOnClickListener(this);

        return view;
    }

    @OnClick({R.id.msg_image, R.id.msg_txt})
    public void openMsgCenter() {
        //判断登录
        if (UserManager.getInstance().getUser().isLogin()) {
            // Logged-in users go straight to the message center; others log in first and come back
            // through onActivityResult with result 412.
            openNews();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // 412: open news after login; 501: login request code
            intent.putExtra("loginResultCode", 412);
            // The request is started on the host activity, so its result reaches the activity's
            // onActivityResult; this fragment's handler sees it only if the host passes it on.
            getActivity().startActivityForResult(intent, 501);
            getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
        }
    }

    @OnClick({R.id.apply_qr_image, R.id.apply_qr_txt})
    public void startApplyByQR() {
        // getActivity() is used below, so a fragment that is no longer attached returns early
        // instead of dereferencing a missing activity.
        if (!isAdded()) {
            return;
        }
        //判断登录
        if (UserManager.getInstance().getUser().isLogin()) {
            startChildCapture();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // 411: start child capture after login; 501: login request code
            intent.putExtra("loginResultCode", 411);
            getActivity().startActivityForResult(intent, 501);
            getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
        }
    }

    public void startChildCapture() {
        Intent intent = new Intent(getActivity(), ChildCaptureActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.side_bottom_in, R.anim.activity_stay);
    }

    public void openNews() {
        getActivity().startActivity(new Intent(getActivity(), NewsActivity.class));
        getActivity().overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request 501 is handled: 412 opens the message center and 411 starts the
        // QR capture, while any other result, such as a cancelled login, does nothing.
        if (requestCode == 501) {
            switch (resultCode) {
                case 412:
                    openNews();
                    break;
                case 411:
                    startChildCapture();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every card button lands here, whichever card was tapped.
        startApplyByQR();
    }
}
