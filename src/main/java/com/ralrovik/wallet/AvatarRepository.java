/*
 * Builds file paths for cached avatar images, uploads a new avatar, and reports upload progress to
 * a SimpleListener. The static cachePath is filled lazily from StorageUtil.getStorageDir by the
 * first path method that gets a Context, and all later calls share it. deleteHeadIcon does nothing
 * until one of those methods has run. Each file name is a hash of the current user's phone, or of
 * the current time, plus a fixed suffix.
 */
package com.ralrovik.wallet;

import android.content.Context;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;
import cn.caltelio.utillib.HashUtil;
import cn.caltelio.utillib.StorageUtil;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.ApiJsonCallback;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AvatarRepository {

    public static String cachePath = null;

    public static String getUserHeadIconPath(Context context) {
        if (StringUtil.isNull(cachePath)) {
            cachePath = StorageUtil.getStorageDir(context).getAbsolutePath() + "/";
        }

        // Needs a logged-in user, because the phone from UserManager is part of the hashed name;
        // each user therefore gets a stable name of their own.
        return cachePath + new HashUtil().hash(UserManager.getInstance().getUser().getPhone() + "head_icon.jpg");
    }


    public static String getCachePath(Context context) {
        if (StringUtil.isNull(cachePath)) {
            cachePath = StorageUtil.getStorageDir(context).getAbsolutePath() + "/";
        }
        // Only this getter creates the directory; the other path methods return paths under it
        // without checking that it exists.
        File localFile = new File(cachePath);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return cachePath;
    }

    public void uploadHeadIcon(String imgLocalPath, final String imgName, final ApiRequest.SimpleListener listener) {
        // The upload is tagged so cancelUploads can stop it, and it waits 60000 ms, one minute,
        // before timing out.
        HttpManager.post(AppConstants.userId + "v2/memberInfo/updateHeadImg").tag("upload_head_icon").timeout(60000L).params("headImg", new File(imgName)).execute(new ApiJsonCallback() {
            @Override
            public void onStart(BaseRequest baseRequest) {
                listener.onStart();
            }

            @Override
            public void onJsonSuccess(JSONObject jsonObject, Call call) {
                listener.onSuccess(jsonObject.toString());
            }

            // A JSON-level failure reaches the listener only as onFinish, while a transport
            // failure becomes onError with an empty VolleyError.
            @Override
            public void onJsonFailure(JSONObject jsonObject, Exception e) {
                listener.onFinish();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                listener.onError(new VolleyError());
            }
        });
    }

    public static String getStoredValue() {
        return AppSettings.getStringN("");
    }

    public void cancelUploads() {
        HttpManager.cancelTag("upload_head_icon");
    }

    public static void saveStoredValue(String uri) {
        AppSettings.setStringN(uri);
    }

    public static void deleteHeadIcon() {
        File localFile = null;
        if (!StringUtil.isNull(cachePath)) {
            // Uses the same hash input as getUserHeadIconPath, so it removes the file at the path
            // that method returns for the same user.
            localFile = new File(cachePath + new HashUtil().hash(UserManager.getInstance().getUser().getPhone() + "head_icon.jpg"));
            if (localFile.exists()) {
                localFile.delete();
            }
        }
    }

    public static String getPhoneHeadIconPath(Context context) {
        if (StringUtil.isNull(cachePath)) {
            cachePath = StorageUtil.getStorageDir(context).getAbsolutePath() + "/";
        }
        // The underscore prefix changes the hash input, so for the same phone this name differs
        // from the one from getUserHeadIconPath.
        return cachePath + new HashUtil().hash("_" + UserManager.getInstance().getUser().getPhone() + "head_icon.jpg");
    }


    public static String getHeadIconPath(Context context) {
        if (StringUtil.isNull(cachePath)) {
            cachePath = StorageUtil.getStorageDir(context).getAbsolutePath() + "/";
        }
        // Hashing the current time gives a new name on each call, so a caller must keep the
        // returned path to find that file again.
        return cachePath + new HashUtil().hash((System.currentTimeMillis()) + "head_icon.jpg");

    }
}
