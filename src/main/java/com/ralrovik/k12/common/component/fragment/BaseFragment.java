/*
 * Base class for the app's support fragments. onCreate builds a handler and, by reflection, a
 * presenter; onDestroyView clears the presenter, dismisses the loading dialog and drops the
 * handler's pending callbacks. It binds a shared toolbar layout on first use, shows toasts only
 * while the fragment is not hidden, and shows the loading dialog through a task posted on the
 * handler. Login and page-opening calls all lead to LoginActivity with a slide-up animation.
 * onResume and onStop report page start and end to StatHelper for three login and register
 * subclasses.
 */
package com.ralrovik.k12.common.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.Clearable;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.SafeHandler;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.login.component.fragment.LoginMainFragment;
import com.ralrovik.k12.login.component.fragment.WalletDynamicLoginFragment;
import com.ralrovik.k12.login.component.fragment.WalletRegisterAccountFragment;

/**
 * T is the presenter type, which must offer clear(). K is the parameter type of the presenter
 * constructor that createPresenter looks up.
 */
public abstract class BaseFragment<T extends Clearable, K> extends Fragment {

	private TextView                                                                leftTitleText;
	private TextView                                                                centerTitleText;
	private ImageButton                                                             backButton;
	protected T                                                                     presenter;
	private SafeHandler                                                             handler;
	private RelativeLayout                                                          toolbar;
	private LoadingDialog                                                           loadingDialog;
	/**
	 * A single runnable that shows the loading dialog. Reusing this one instance is what lets
	 * dismissLoading cancel a pending show with removeCallbacks.
	 */
	private Runnable hideLoadingTask;


	protected abstract Class<T> getPresenterClass();

	protected abstract Class<K> getModelClass();

	private void createPresenter() {
		try {
			// Looks up a public constructor taking getModelClass() and passes this fragment as the
			// argument. Any failure is only printed and leaves presenter null, which onDestroyView
			// tolerates.
			presenter = getPresenterClass().getConstructor(getModelClass()).newInstance(BaseFragment.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The checks run in order, so a fragment that passes more than one of them is reported under
	 * the first match. Fragments of any other type report nothing.
	 */
	private void trackPageStart() {
		if (this instanceof WalletDynamicLoginFragment) {
			StatHelper.getInstance().onPageStartRes(R.string.td_page_dynamic_login);
			StatHelper.getInstance().onEventRes(R.string.td_page_dynamic_login);
		} else if (this instanceof LoginMainFragment) {
			StatHelper.getInstance().onPageStartRes(R.string.td_page_normal_login);
			StatHelper.getInstance().onEventRes(R.string.td_page_normal_login);
		} else if (this instanceof WalletRegisterAccountFragment) {
			StatHelper.getInstance().onPageStartRes(R.string.td_page_register);
			StatHelper.getInstance().onEventRes(R.string.td_page_register);
		}
	}

	/**
	 * Uses the same resource ids as trackPageStart, so the start reported from onResume is closed
	 * by this end from onStop.
	 */
	private void trackPageStop() {
		if (this instanceof WalletDynamicLoginFragment) {
			StatHelper.getInstance().onPageEndRes(R.string.td_page_dynamic_login);
		} else if (this instanceof LoginMainFragment) {
			StatHelper.getInstance().onPageEndRes(R.string.td_page_normal_login);
		} else if (this instanceof WalletRegisterAccountFragment) {
			StatHelper.getInstance().onPageEndRes(R.string.td_page_register);
		}
	}


	public void showToast(String content) {
		if (!isHidden()) {
			DialogHelper.makeToast(content).show();
		}
	}



	public boolean isNetworkConnected() {
		return NetworkUtil.isConnected(getContext());
	}

	/**
	 * Presenters ask this before going to the network: true while a connection is up.
	 */
	public boolean isActive() {
		return isNetworkConnected();
	}

	/**
	 * Unlike isNetworkConnected, this asks with the activity and also shows the disconnect toast
	 * when offline. Callers can simply return when it gives false.
	 */
	public boolean checkNetworkConnected() {
		boolean hasConnected = NetworkUtil.isConnected(getActivity());
		if (!hasConnected) {
			showDisconnectError();
		}
		return hasConnected;
	}



	/**
	 * Must run once the view exists; before that, initToolbar binds nothing and the title fields
	 * are still null.
	 */
	public void setCenterTitle(int titleId) {
		initToolbar();
		centerTitleText.setText(getString(titleId));
		centerTitleText.setVisibility(View.VISIBLE);
		leftTitleText.setVisibility(View.GONE);
	}



	// The request flag is not used; the login screen is started without a result.
	public void startLoginForResult(int requestFlag) {
		if (!isAdded()) {
			return;
		}
		// getContext() is cast to Activity for the transition on the next line, so the host must
		// be an Activity.
		getContext().startActivity(new Intent(getContext(), LoginActivity.class));
		((Activity) getContext()).overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
	}


	/**
	 * Opens the login screen with the bottom slide. Detached fragments do nothing.
	 */
	public void startLoginActivity() {
		if (!isAdded()) {
			return;
		}
		getContext().startActivity(new Intent(getContext(), LoginActivity.class));
		((Activity) getContext()).overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
	}



	// The uri is not used; the login screen is opened.
	public void openPage(String uri) {
		if (!isAdded()) {
			return;
		}
		getContext().startActivity(new Intent(getContext(), LoginActivity.class));
		((Activity) getContext()).overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE. Like setCenterTitle, it needs the view to
	 * exist so backButton is bound.
	 */
	public void setBackButtonVisibility(int visible) {
		initToolbar();
		backButton.setVisibility(visible);
	}


	public void onBackPressed() {
		getActivity().onBackPressed();
	}



	public void showSignErrorToast() {
		if (!isHidden()) {
			showToastById(R.string.common_sign_error);
		}
	}



	public void showLoading() {
		showLoadingDelayed(0);
	}


	public void showNetworkErrorToast() {
		if (!isHidden()) {
			showToastById(R.string.common_network_error);
		}
	}



	/**
	 * A pending show is cancelled first, then a visible dialog is closed. This way a delayed show
	 * cannot reopen the dialog afterwards.
	 */
	public void dismissLoading() {
		if (handler != null) {
			handler.removeCallbacks(hideLoadingTask);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	public void openMainPage() {
		if (isAdded()) {
			// openPage ignores this uri, so the result is the login screen.
			openPage("mmd://open?page=MainPage");
		}
	}


	public void showDisconnectError() {
		if (!isHidden()) {
			showToastById(R.string.common_network_disconnect);
		}
	}

	public void finishActivity() {
		finish();
	}



	/**
	 * Views are looked up only once per view, and a non-null toolbar marks that as done. A call made before
	 * the view exists does nothing and can be repeated later. The layout must contain the back
	 * button and menu image, because their listeners are set without a null check.
	 */
	public void initToolbar() {
		if (toolbar == null && getView() != null) {
			toolbar = (RelativeLayout) getView().findViewById(R.id.toolbar);
			leftTitleText = (TextView) getView().findViewById(R.id.toolbar_left_title_txt);
			centerTitleText = (TextView) getView().findViewById(R.id.toolbar_center_title_txt);
			backButton = (ImageButton) getView().findViewById(R.id.toolbar_back_imgbtn);
			ImageView menuImg = (ImageView) getView().findViewById(R.id.toolbar_menu_img);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
			// The menu image forwards clicks to onMenuClick, which subclasses override.
			menuImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuClick();
				}
			});
		}
	}


	/**
	 * Empty hook, reached only through the menu image listener set in initToolbar.
	 */
	public void onMenuClick() {

	}



	/**
	 * The dialog and runnable are created once and reused. handler is set in onCreate, so this
	 * must not run before it. Repeated calls post the same runnable again, but the isShowing check
	 * stops duplicate shows.
	 */
	public void showLoadingDelayed(long delay) {
		if (loadingDialog == null) {
			loadingDialog = DialogHelper.createLoadingDialog(getActivity(), false);
		}

		if (hideLoadingTask == null) {
			hideLoadingTask = new Runnable() {
				@Override
				public void run() {
					// The hidden check runs when the task fires, not when it is posted. A fragment
					// hidden during the delay gets no dialog.
					if (!isHidden() && !loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				}
			};
		}
		handler.postDelayed(hideLoadingTask, delay);
	}

	/**
	 * Ends the whole host activity, not only this fragment.
	 */
	public void finish() {
		LogUtil.logDebug(getClass().getSimpleName() + " finish");
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.logDebug(getClass().getSimpleName() + " onActivityCreated");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are made before any view exists, so loading calls and presenter calls work from
		// view creation on.
		handler = new SafeHandler();
		createPresenter();
		LogUtil.logDebug(getClass().getSimpleName() + " onCreate");
	}



	@Override
	public void onDestroyView() {
		// Order: clear the presenter, close the dialog, drop the handler's pending callbacks, then
		// reset toolbar. The reset makes initToolbar bind the views of the next created view.
		if (presenter != null) presenter.clear();
		if (loadingDialog != null) loadingDialog.dismiss();
		if (handler != null) handler.removeCallbacksAndMessages(null);
		toolbar = null;
		LogUtil.logDebug(getClass().getSimpleName() + " onDestroy");
		super.onDestroyView();
	}


	public void showToastById(int resStr) {
		if(!isHidden()){
			DialogHelper.makeToast(resStr).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		trackPageStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		trackPageStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.logDebug(getClass().getSimpleName() + " onViewCreated");
	}


	@Override
	public void startActivity(Intent intent) {
		// Detached fragments skip the start. The host activity starts the intent so the right-in,
		// left-out transition can be applied to it.
		if (!isAdded()) return;
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
		LogUtil.logDebug(getClass().getSimpleName() + " startActivity Intent " + intent.toString());
	}


	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Started from the activity, so the result is delivered to the host activity's
		// onActivityResult.
		getActivity().startActivityForResult(intent, requestCode);
		LogUtil.logDebug(getClass().getSimpleName() + " startActivityForResult Intent= " + intent.toString() + " requestCode= " + requestCode);
		getActivity().overridePendingTransition(com.ralrovik.wallet.R.anim.side_right_in, com.ralrovik.wallet.R.anim
				.side_left_out);
	}
}
