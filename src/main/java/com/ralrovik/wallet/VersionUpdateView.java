package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.VersionUpdateBean;

/**
 * Supplies the version code and shows the update dialog or the latest-version tip.
 */
public interface VersionUpdateView extends ActiveView {
	int getVersionCode();

	void showLatestVersionTip();

	void showUpdateDialog(String message, VersionUpdateBean updateBean);
}
