/*
 * Camera screen for the ID-card scan; it installs IdCardOcrVerifyApi as its presenter and adds
 * statistics to the base class's actions. Each action override logs an event and delegates to the
 * BaseIdCardShootActivity method it replaces. When mCurrentPage is 1 the a-labelled event is used,
 * and any other value picks the b-labelled one. Page timing starts on every resume and ends on
 * every stop.
 */
package com.ralrovik.k12.apply.component.activity;

import android.os.Bundle;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.IdCardOcrVerifyApi;
import com.ralrovik.k12.common.model.helper.StatHelper;

/**
 * A:添加身份证正面 B:添加身份证反面
 */

public class WalletIdCardShootActivity extends BaseIdCardShootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces any presenter the base set there; code in
        // the base onCreate still saw the earlier value.
        presenter = new IdCardOcrVerifyApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatHelper.getInstance().onPageStartRes(R.string.td_page_take_ocr);
        // Each resume logs both a page start and a plain event, and onStop closes the page.
        StatHelper.getInstance().onEventRes(R.string.td_page_take_ocr);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatHelper.getInstance().onPageEndRes(R.string.td_page_take_ocr);
    }

    @Override
    public void scanTakeClick() {
        // Logged before delegating, so the label reflects mCurrentPage at the moment of the tap
        // even if the base call changes it.
        StatHelper.getInstance().onEventRes(mCurrentPage == 1 ?
                R.string.td_event_take_ocr_a_take : R.string.td_event_take_ocr_b_take);
        super.scanTakeClick();
    }

    /**
     * 取消拍照
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the other actions, this is logged after super, so mCurrentPage is read after the
        // base has handled back.
        StatHelper.getInstance().onEventRes(mCurrentPage == 1 ?
                R.string.td_event_take_ocr_a_back : R.string.td_event_take_ocr_b_back);
    }

    /**
     * 重新拍照
     */
    @Override
    protected void onRetake() {
        StatHelper.getInstance().onEventRes(mCurrentPage == 1 ?
                R.string.td_event_take_ocr_a_retake : R.string.td_event_take_ocr_b_retake);
        super.onRetake();
    }

    /**
     * 提交照片
     */
    @Override
    protected void onSubmit() {
        StatHelper.getInstance().onEventRes(mCurrentPage == 1 ? R.string.td_event_take_ocr_a_commit : R.string.td_event_take_ocr_b_commit);
        super.onSubmit();
    }

    /**
     * 本地图片
     */
    @Override
    protected void openGallery() {
        StatHelper.getInstance().onEventRes(mCurrentPage == 1 ?
                R.string.td_event_take_ocr_a_photos : R.string.td_event_take_ocr_b_photos);
        super.openGallery();
    }

}
