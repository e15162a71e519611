package cn.caltelio.utillib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server with the RSA public key it hands out.
 */
public class EncryptUtils {

    /**
     * @param publicKey Base64 of the X.509-encoded RSA public key
     * @param plain     the text to encrypt, taken as UTF-8
     * @return Base64 (no line breaks) of the RSA/ECB/PKCS1Padding cipher text, or null when the
     * key is not a valid RSA public key
     */
    public static String encrypt(String publicKey, String plain) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
