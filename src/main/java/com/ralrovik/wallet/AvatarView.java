package com.ralrovik.wallet;

import android.net.Uri;

/**
 * Activity view that offers camera or gallery and shows a picked image.
 */
public interface AvatarView extends ActivityView {
	void openMainPage();

	void showGallery();

	void showImage(Uri uri);
}
