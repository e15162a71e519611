package com.ralrovik.wallet;

import android.net.Uri;

/**
 * Activity view that opens the main page, the gallery or the camera.
 */
public interface AvatarView extends ActivityView {
	void openMainPage();

	void showGallery();

	void openCamera(Uri uri);
}
