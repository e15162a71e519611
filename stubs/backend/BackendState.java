/*
 * Stand-in backend (see BackendServer): the state that the app's own requests build (accounts by
 * phone and their sessions, messages and orders), the RSA key pair made at start for password
 * encryption, and the reference data read from backend-data.json.
 */
package backend;

import cn.caltelio.utillib.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendState {

    /** One user of the app, known by phone. */
    public static class Account {
        public final String phone;
        /** The user's messages; "status" 0 is unread. */
        public final List<JSONObject> messages = new ArrayList<>();
        /** The user's orders, oldest first. */
        public final List<JSONObject> orders = new ArrayList<>();

        Account(String phone) {
            this.phone = phone;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final KeyPair keyPair;
    private final String keyFlag;
    private final JSONObject data;

    BackendState() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        keyFlag = HashUtil.hash(publicKey()).substring(0, 8);
        data = readData();
    }

    /** The account of this phone, made on first use. */
    public Account account(String phone) {
        return accounts.computeIfAbsent(phone, Account::new);
    }

    String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    Account accountOfSession(String token) {
        return sessions.get(token);
    }

    /** Base64 of the X.509 encoding of the public key, as getPublicKey hands it out. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Names the key pair; the app sends it back with what it encrypted. */
    public String keyFlag() {
        return keyFlag;
    }

    /** A password the app encrypted with publicKey(): Base64 of RSA/ECB/PKCS1Padding over UTF-8. */
    public String decryptPassword(String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The reference data: banners, Q&A, dictionaries, areas, bank limits, the app version. */
    public JSONObject data() {
        return data;
    }

    private static JSONObject readData() {
        try (InputStream in = BackendState.class.getResourceAsStream("/backend/backend-data.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/backend-data.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
