/*
 * Runs the profile screen. It shows the user's nickname and circular avatar when UserInfoPresenter
 * calls back through UserInfoView, a switch that turns push notifications on and off, and entries
 * that open the order, card, settings, help and about screens. The presenter is asked to refresh
 * in onCreateView, in onResume, and whenever the fragment is shown after being hidden, so the
 * first display triggers two refreshes.
 */
package com.ralrovik.k12.mine.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.SwitchView;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.wallet.UserInfoPresenter;
import com.ralrovik.wallet.UserInfoView;
import com.ralrovik.k12.mine.component.activity.SettingActivity;
import com.ralrovik.k12.mine.component.activity.WalletAboutActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardActivity;
import com.ralrovik.k12.mine.component.activity.WalletHelperActivity;
import com.ralrovik.k12.mine.component.activity.WalletOrderListActivity;
import com.ralrovik.k12.mine.component.widget.CircleCropTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.igexin.sdk.PushManager;

public class MineFragment extends BaseFragment<UserInfoPresenter, UserInfoView>
        implements UserInfoView {

    @BindView(R.id.nickname_txt)
    TextView mNicknameTxt;

    @BindView(R.id.head_img)
    ImageView mHeadImg;

    @BindView(R.id.notice_setting_switch)
    SwitchView mNoticeSwitch;

    /**
     * The switch starts from the push SDK's current state, and the listener is attached
     * afterwards, so setting that initial state cannot call turnOnPush or turnOffPush.
     */
    private void initNoticeSwitch() {
        if (PushManager.getInstance().isPushTurnedOn(getContext())) {
            mNoticeSwitch.setState(true);
        } else {
            mNoticeSwitch.setState(false);
        }
        mNoticeSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                // Push is toggled first, and then the switch is set to match the requested state.
                PushManager.getInstance().turnOnPush(getContext());
                mNoticeSwitch.setState(true);
            }

            @Override
            public void onSwitchOff() {
                PushManager.getInstance().turnOffPush(getContext());
                mNoticeSwitch.setState(false);
            }
        });
    }

    @Override
    protected Class<UserInfoPresenter> getPresenterClass() {
        // Tells the base fragment which presenter class to use; the presenter field used below is
        // inherited.
        return UserInfoPresenter.class;
    }

    @Override
    public void showNickname(String nickname) {
        mNicknameTxt.setText(nickname);
    }

    @Override
    public void showAvatar(String url) {
        // Crops the loaded head image to a circle, and the default head image covers both loading
        // and failed loads.
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)
                .transform(new BitmapTransformation[]{new CircleCropTransformation(getActivity())})
                .into(mHeadImg);
    }

    @Override
    protected Class<UserInfoView> getModelClass() {
        return UserInfoView.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initNoticeSwitch and any show call from refreshView, since both
        // write to the bound views.
        ButterKnife.bind(this, view);
        presenter.refreshView();
        initNoticeSwitch();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when becoming visible, which covers show and hide switches that do not
        // run onResume.
        if (!hidden)
            presenter.refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setCenterTitle(R.string.mine);
        // INVISIBLE hides the back button but keeps its space in the title layout.
        setBackButtonVisibility(View.INVISIBLE);
        presenter.refreshView();
    }

    @OnClick(R.id.apply_record_txt)
    public void startApplyRecordActivity() {
        // Each entry opens a separate activity with an explicit Intent, and the five handlers are
        // attached through MineFragment_ViewBinding.
        startActivity(new Intent(getActivity(), WalletOrderListActivity.class));
    }

    @OnClick(R.id.bank_card_txt)
    public void startBankCardActivity() {
        startActivity(new Intent(getActivity(), WalletCardActivity.class));
    }

    @OnClick(R.id.setting_txt)
    public void startSettingActivity() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.help_center_txt)
    public void startHelpActivity() {
        startActivity(new Intent(getActivity(), WalletHelperActivity.class));
    }

    @OnClick(R.id.about_txt)
    public void startAboutActivity() {
        startActivity(new Intent(getActivity(), WalletAboutActivity.class));
    }

}
