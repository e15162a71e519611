package cn.caltelio.utillib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptUtilsTest {

    /** The server decrypts the password with its private key: RSA/ECB/PKCS1Padding over UTF-8. */
    @Test
    public void passwordDecryptsWithTheServersPrivateKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String encrypted = EncryptUtils.encrypt(publicKey, "密码pass1");

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        assertEquals("密码pass1", new String(plain, StandardCharsets.UTF_8));
        assertNull(EncryptUtils.encrypt("bm90IGEga2V5", "x"));
    }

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
