package cn.caltelio.utillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureUtilTest {

    /** WelcomeActivity compares this digest with the one of the genuine signing certificate. */
    @Test
    public void signatureIsTheMd5OfTheSigningCertificate() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        assertEquals(HashUtil.hash(new String(new byte[]{1, 2, 3}, StandardCharsets.UTF_8)),
                SignatureUtil.getSignature(RuntimeEnvironment.getApplication(), "com.example.signed"));
        assertNull(SignatureUtil.getSignature(RuntimeEnvironment.getApplication(), "com.example.absent"));
    }
}
