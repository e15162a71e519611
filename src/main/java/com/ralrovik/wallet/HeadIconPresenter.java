/*
 * Puts the avatar camera and gallery flows behind runtime permissions, prepares the capture file
 * for the camera, and logs the user out. When the permissions are already granted, the private
 * flow method runs at once; otherwise a permission request goes out with that flow's request code.
 * The camera flow deletes the file recorded from the previous capture, records the new path in
 * AvatarRepository and hands the view a URI for it.
 */
package com.ralrovik.wallet;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.caltelio.lib.permission.EasyPermissions;

import java.io.File;

public class HeadIconPresenter implements Clearable {

    private final AvatarView mView;
    private final LogoutModel mModel;

    /**
     * Request codes sent with each permission request, so the outcome can be matched to the camera
     * flow or the gallery flow.
     */
    private static final int RC_CAMERA_PERM = 126;
    private static final int RC_READ_SDCARD_PERM = 127;

    public HeadIconPresenter(AvatarView view) {
        mView = view;
        mModel = new LogoutModel();
    }

    private void choiceHeadIconFromGallery() {
        mView.showGallery();
    }

    private void shootHeadIcon() {
        File folder = new File(AvatarRepository.getCachePath(mView.getActivity()));
        if (!folder.exists()) {
            // mkdirs runs inside the log message, so the directory is created only when it is
            // missing and its result is only logged; the flow goes on either way.
            LogUtil.logDebug("method [shootHeadIcon], where the folder to save icon of head isn't exist, now we create the directory,the result is [" + folder.mkdirs() + "] ");
        }
        // The stored value is the previous capture's path; that file is deleted before the new
        // path replaces it in the repository.
        File headIconFile = new File(AvatarRepository.getStoredValue());
        if (headIconFile.exists()) {
            LogUtil.logDebug("method [shootHeadIcon], where the img take from the camera is exist, now we delete the img,the result is [" + headIconFile.delete() + "] ");
        }
        String headIconPath = AvatarRepository.getHeadIconPath(mView.getActivity());
        AvatarRepository.saveStoredValue(headIconPath);
        File newFile = new File(headIconPath);
        Uri headIconUri;
        if (Build.VERSION.SDK_INT >= 24) {
            headIconUri = FileProvider.getUriForFile(mView.getActivity(), "com.ralrovik.k12.fileprovider", newFile);
        } else {
            headIconUri = Uri.fromFile(newFile);
        }
        mView.openCamera(headIconUri);
    }

    @Override
    public void clear() {
    }

    public void logout() {
        // The server logout is sent with no callback and not awaited; local user data is cleared
        // and the main page opened straight away.
        mModel.logout(null);
        mModel.clearLocalUser();
        mView.openMainPage();
    }

    public void requestCameraStatePermission() {
        String[] strArray = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // If the first call returns true the camera flow runs now; otherwise the second call
        // receives the tip text, RC_CAMERA_PERM and the same three permissions.
        if (EasyPermissions.b(mView.getActivity(), strArray)) {
            shootHeadIcon();
        } else {
            EasyPermissions.b(mView.getActivity(), mView.getActivity().getString(R.string.permission_tip), RC_CAMERA_PERM, strArray);
        }
    }

    public void requestSdCardStatePermission() {
        // The gallery flow asks only for write access to external storage.
        String[] strArray = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.b(mView.getActivity(), strArray)) {
            choiceHeadIconFromGallery();
        } else {
            EasyPermissions.b(mView.getActivity(), mView.getActivity().getString(R.string.permission_tip), RC_READ_SDCARD_PERM, strArray);
        }
    }

}
