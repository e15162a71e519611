/*
 * Started service that does its work on every start command. It refreshes cached dictionaries,
 * loads the province and area list when no areas are cached, and fetches welcome data for a
 * logged-in user. Binding is not supported.
 */
package com.ralrovik.k12.common.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.UserManager;
import com.ralrovik.wallet.WalletWelcomeApi;
import com.ralrovik.k12.apply.model.bean.ProvinceAreaBean;

import java.util.ArrayList;

public class RequestService extends Service {


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	private void initData() {
		loadProvinceAreas();
		if (UserManager.getInstance().getUserInfo().isLogin()) {
			loadUserData();
		}
	}


	public void loadProvinceAreas() {
		ApplyDataRepository.refreshDicts();
		ArrayList<ProvinceAreaBean> areas = ApplyDataRepository.getCachedAreas();
		// A null list and an empty list both trigger a load.
		if (areas == null || areas.size() == 0) {
			ApplyDataRepository.loadAreaList(null);
		}
	}


	public void loadUserData() {
		WalletWelcomeApi.fetchWalletWelcome(null);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initData();
		// The base class return value decides how the system restarts the service.
		return super.onStartCommand(intent, flags, startId);
	}
}
