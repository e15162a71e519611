/*
 * Turns a fixed set of string tags into fragments, creating a new instance on every call.
 */
package com.ralrovik.k12.common.component.fragment;

import android.support.v4.app.Fragment;

import com.ralrovik.k12.apply.component.fragment.NewApplyFragment;
import com.ralrovik.k12.apply.component.fragment.RepayListFragment;
import com.ralrovik.k12.login.component.fragment.LoginMainFragment;
import com.ralrovik.k12.login.component.fragment.WalletDynamicLoginFragment;
import com.ralrovik.k12.login.component.fragment.WalletForgetPwdFragment;
import com.ralrovik.k12.login.component.fragment.WalletRegisterAccountFragment;
import com.ralrovik.k12.mine.component.fragment.MineFragment;

public class FragmentFactory {

	/**
	 * Unknown tags fall to the default branch and return null, so callers must check the result. A
	 * null tag throws NullPointerException from the string switch.
	 */
	public static Fragment createFragment(String tag) {
		BaseFragment fragment = null;
		switch (tag) {
			case "fragment_login_main":
				fragment = new LoginMainFragment();
				break;
			case "fragment_dynamic_login_main":
				fragment = new WalletDynamicLoginFragment();
				break;
			case "fragment_wallet_register":
				fragment = new WalletRegisterAccountFragment();
				break;
			case "fragment_wallet_forget_pwd":
				fragment = new WalletForgetPwdFragment();
				break;
			case "fragment_repaylist":
				fragment = new RepayListFragment();
				break;
			case "fragment_apply":
				fragment = new NewApplyFragment();
				break;
			case "fragment_mine":
				fragment = new MineFragment();
				break;
			default:
				break;

		}
		return fragment;
	}

}
