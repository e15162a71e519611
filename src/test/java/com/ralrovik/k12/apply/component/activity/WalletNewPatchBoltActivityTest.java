package com.ralrovik.k12.apply.component.activity;

import static com.ralrovik.k12.login.SignedInUser.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.wallet.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The merchant's documents of an activated order: the contract pages through the contract upload
 * screen, the receipt through the camera, then the documents handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletNewPatchBoltActivityTest {

    /** Answers the camera screen that from opened with a picture, as that screen does. */
    private static void takePicture(Activity from) throws Exception {
        int request = shadowOf(from).getNextStartedActivityForResult().requestCode;
        assertEquals(WalletCommonCameraActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        File picture = File.createTempFile("shot", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7, 7});
        shadowOf(from).callOnActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("file_path", picture.getPath()));
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void contractAndReceiptHandedInLeadToTheOrderDetail() throws Exception {
        ApplyUser.logIn("13900120001");
        String orderNo = ApplyUser.submitBeautyOrder();
        ApplyUser.approve();
        ApplyUser.activate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // as the face step opens it
        WalletNewPatchBoltActivity patches = Robolectric.buildActivity(WalletNewPatchBoltActivity.class, new Intent()
                .putExtra("order_no_extra_key", orderNo).putExtra("where_from_type_key", "where_from_type_face")
                .putExtra("from_face", true)).setup().get();
        StandIn.idleUntil(() -> patches.findViewById(R.id.new_patch_bolt_container_layout) != null);
        RecyclerView rows = patches.findViewById(R.id.new_patch_bolt_container_layout);
        StandIn.idleUntil(() -> layOut(rows).getChildCount() == 2);

        // the contract: three pages allowed, one taken and uploaded
        rows.getChildAt(0).performClick();
        WalletUploadAgreementActivity contract = ApplyUser.openForResult(patches, WalletUploadAgreementActivity.class);
        GridView grid = contract.findViewById(R.id.agreement_grid_view);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.upload_contract_img).performClick();
        takePicture(contract);
        shadowOf(Looper.getMainLooper()).idle();
        click(contract.findViewById(R.id.wallet_upload_agreement_Txt));
        StandIn.idleUntil(contract::isFinishing);
        ApplyUser.returnResult(patches, contract);

        // the receipt: one picture from the camera
        shadowOf(Looper.getMainLooper()).idle();
        layOut(rows).getChildAt(1).performClick();
        takePicture(patches);
        StandIn.idleUntil(() -> layOut(rows).getChildCount() == 2 && patches.getString(R.string.patch_bolt_pic_upload_success)
                .equals(((EditText) rows.getChildAt(1).findViewById(R.id.patch_bolt_edit)).getText().toString()));
        assertTrue(patches.findViewById(R.id.new_patch_bolt_confirm_btn).isEnabled());

        click(patches.findViewById(R.id.new_patch_bolt_confirm_btn));
        StandIn.idleUntil(() -> shadowOf(patches).peekNextStartedActivity() != null);
        Intent next = shadowOf(patches).getNextStartedActivity();
        assertEquals(WalletOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("orderId"));
    }
}
