package cn.caltelio.lib.permission;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissionsTest {

    /** The system's answer is split into what was granted and what was denied. */
    @Test
    public void answerIsSplitIntoGrantedAndDenied() {
        final List<String> calls = new ArrayList<>();
        EasyPermissions.PermissionCallbacks callbacks = new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add(requestCode + " granted " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add(requestCode + " denied " + perms);
            }
        };
        EasyPermissions.b(7, new String[]{"CAMERA", "STORAGE", "PHONE"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED}, callbacks);
        EasyPermissions.onRequestPermissionsResult(8, new String[]{"CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED}, callbacks);

        assertEquals(Arrays.asList("7 granted [CAMERA, PHONE]", "7 denied [STORAGE]", "8 granted [CAMERA]"), calls);
    }
}
