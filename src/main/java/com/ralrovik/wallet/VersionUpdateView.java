package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.bean.VersionUpdateBean;

/**
 * Supplies the version code and shows or dismisses the update dialog.
 */
public interface VersionUpdateView extends ActiveView {
	int getVersionCode();

	void dismissUpdateDialog();

	void showUpdateDialog(String message, VersionUpdateBean updateBean);
}
