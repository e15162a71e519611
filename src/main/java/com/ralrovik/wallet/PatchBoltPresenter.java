/*
 * Manages the supplementary items one order still needs: it holds their list, the order number and
 * the item being edited, and reports results to a PatchBoltView. handlePatchBoltData must run
 * first, since it sets mOrderNo and either takes the given list or fetches one with a signed
 * request. handleClickPicItem records the current item and routes it to the picker or the camera.
 * submitPatchBoltPic uploads a picture for that item and marks its status, and updatePatchBoltList
 * swaps in an edited item by key. submitPatchBolt sends every key for the order, and
 * deleteAgreementCache clears picker caches for the keys opened.
 */
package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchBoltPresenter implements Clearable {

    private final PatchBoltView mWalletPatchBoltView;

    private final PatchBoltApi mWalletPatchBoltModel;

    /**
     * Set only by handlePatchBoltData; every later request sends it.
     */
    private String mOrderNo;

    /**
     * Null until handlePatchBoltData stores a list; submitPatchBolt and updatePatchBoltList
     * iterate it.
     */
    private List<PatchBoltBean> mPatchBoltList;

    /**
     * Keys of multi-image items opened at least once, each held once.
     */
    private List<String> mPatchCacheKeyList = new ArrayList<>();

    /**
     * Item last clicked; submitPatchBoltPic uploads under its key.
     */
    private PatchBoltBean mCurrentPatchBoltBean;

    public PatchBoltPresenter(PatchBoltView view) {
        mWalletPatchBoltView = view;
        mWalletPatchBoltModel = new PatchBoltApi();
    }

    @Override
    public void clear() {
        mWalletPatchBoltModel.cancelPatchRequests();
    }

    public void handlePatchBoltData(List<PatchBoltBean> mbeans, String orderNo) {
        mOrderNo = orderNo;
        // A non-null list, even an empty one, is shown without any request; only null triggers the
        // fetch.
        if (mbeans != null) {
            mPatchBoltList = mbeans;
            mWalletPatchBoltView.showPatchBoltList();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("orderNo", mOrderNo);
            // The sign goes in after timestamp and orderNo, so both are in the map when signParams
            // runs.
            params.put("sign", RequestSigner.signParams(params));

            PatchBoltApi.requestPatchBolts(params,new FinishableCallback(){
                @Override
                public void onSuccess(Object object, String code) {
                    handlePatchBolts((List<PatchBoltBean>) object, code);
                }

                @Override
                public void onSignError() {
                    mWalletPatchBoltView.showSignErrorToast();
                }

                @Override
                public void onStart() {
                    mWalletPatchBoltView.showLoading();
                }

                @Override
                public void onCancel() {
                    // Cancellation shows both the toast and the error page, so the list area is
                    // replaced rather than left empty.
                    mWalletPatchBoltView.showNetworkErrorToast();
                    mWalletPatchBoltView.showNetworkErrorPage();
                }

                @Override
                public void onFinish() {
                    mWalletPatchBoltView.dismissLoading();
                }

                public void handlePatchBolts(List<PatchBoltBean> beans, String code) {
                    mPatchBoltList = beans;
                    mWalletPatchBoltView.showPatchBoltList();
                }

                @Override
                public void onCodeError(String desc, String code) {
                    // Code 111 opens login. Other codes toast and call showNetworkErrorPage, as a
                    // network error does.
                    if (code.equals("111")) {
                        mWalletPatchBoltView.startLoginActivity();
                    } else {
                        mWalletPatchBoltView.showToast(desc);
                        mWalletPatchBoltView.showNetworkErrorPage();
                    }
                }
            });
        }
    }

    /**
     * Items allowing more than one image open the picker and have their key remembered once for
     * deleteAgreementCache. All other items go to openCamera.
     */
    public void handleClickPicItem(PatchBoltBean bean) {
        mCurrentPatchBoltBean = bean;

        // Only a max image count above 1 uses the picker; a count of 1, 0 or below goes to the
        // camera.
        if (bean.getMaxImageCount() > 1) {
            mWalletPatchBoltView.openAgreementUpload(bean.getKey(), bean.getTips(), bean.getReminder(), bean.getMaxImageCount());

            if (!mPatchCacheKeyList.contains(bean.getKey())) {
                mPatchCacheKeyList.add(bean.getKey());
            }
        } else {
            mWalletPatchBoltView.openCamera();
        }

    }

    /**
     * Each item is sent with its key and an empty value; no picture data goes in this request.
     */
    public void submitPatchBolt() {
        JSONArray jsonArray = new JSONArray();
        for (PatchBoltBean bean : mPatchBoltList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", bean.getKey());
                jsonObject.put("value", "");
            } catch (JSONException e) {
                // A failed put is logged and the object is still appended, so the array keeps one
                // entry per item.
                LogUtil.logError("method [submitPatchBolt], where " +
                        "generate the jsonString to update, now a jsonException break out");
            }

            jsonArray.put(jsonObject);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("orderNo", mOrderNo);
        // Every double quote becomes a single quote, so "key" is sent as 'key'.
        params.put("fieldsInfo", jsonArray.toString().replaceAll("\"","\'"));
        // fieldsInfo is already in the map, in its single-quoted form, when signParams runs.
        params.put("sign", RequestSigner.signParams(params));

        mWalletPatchBoltModel.submitPatchInfo(params, new FinishableCallback() {
            @Override
            public void onSuccess(Object object, String code) {
                handleSuccess((String) object, code);
            }

            @Override
            public void onSignError() {
                mWalletPatchBoltView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mWalletPatchBoltView.showLoading();
            }

            @Override
            public void onCancel() {
                mWalletPatchBoltView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mWalletPatchBoltView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                if (code.equals("111")) {
                    mWalletPatchBoltView.startLoginActivity();
                } else {
                    mWalletPatchBoltView.showToast(desc);
                }
            }

            public void handleSuccess(String msg, String code) {
                mWalletPatchBoltView.finishPatchBolt();
            }
        });
    }

    /**
     * Requires handleClickPicItem first, since mCurrentPatchBoltBean supplies the key and is null
     * before any click. Error codes and cancellation both mark the current item failed; success
     * marks it succeeded.
     */
    public void submitPatchBoltPic(String filePath) {
        mWalletPatchBoltModel.uploadPatchPic(mOrderNo, mCurrentPatchBoltBean.getKey(),
                filePath, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object, String code) {
                        handleSuccess((String) object, code);
                    }

                    @Override
                    public void onStart() {
                        mWalletPatchBoltView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        mWalletPatchBoltView.showNetworkErrorToast();

                        mWalletPatchBoltView.setCurrentStatus(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
                    }

                    @Override
                    public void onFinish() {
                        mWalletPatchBoltView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String desc, String code) {
                        mWalletPatchBoltView.showToast(desc);

                        mWalletPatchBoltView.setCurrentStatus(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_FAIL);
                    }

                    public void handleSuccess(String msg, String code) {
                        mWalletPatchBoltView.setCurrentStatus(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS);
                    }
                });
    }

    public List<PatchBoltBean> getPatchBoltList() {
        return mPatchBoltList;
    }

    public PatchBoltBean getCurrentPatchBoltBean() {
        // Returns a fresh empty bean, not stored, when nothing has been clicked, so callers never
        // receive null.
        if (mCurrentPatchBoltBean == null) {
            return new PatchBoltBean();
        }
        return mCurrentPatchBoltBean;
    }

    public void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // file.delete() runs inside this log message, so the deletion happens only through
                // this call; removing the log line removes the delete.
                LogUtil.logDebug("method [deleteFile], where delete file on the path ["
                        + filePath + "], and the result is [" + file.delete() + "]");
            }
        }
    }

    public void updatePatchBoltList(PatchBoltBean bean) {
        // Each entry whose key matches is removed and the new bean inserted at the same index,
        // keeping order: [A, B, C] with a new B becomes [A, B', C].
        for (int index = 0; index < mPatchBoltList.size(); index++) {
            PatchBoltBean oldVer = mPatchBoltList.get(index);
            if (oldVer.getKey().equals(bean.getKey())) {
                mPatchBoltList.remove(oldVer);
                mPatchBoltList.add(index, bean);
            }
        }

        // The view refreshes even when no key matched.
        mWalletPatchBoltView.refreshPatchBolts();
    }

    public void deleteAgreementCache() {
        // Nothing is cleared until at least one multi-image item has been opened.
        if (mPatchCacheKeyList.size() > 0) {
            AgreementPictureManager.clearAllCaches(mPatchCacheKeyList);
        }
    }

}
