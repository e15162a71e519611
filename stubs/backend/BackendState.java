/*
 * Stand-in backend (see BackendServer): the state that the app's own requests build (accounts by
 * phone and their sessions, profiles, cards, orders, repay orders and messages, the SMS codes it
 * issued, the files uploaded), the RSA key pair made at start for password encryption, and the
 * reference data read from backend-data.json.
 */
package backend;

import cn.caltelio.utillib.HashUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendState {

    /** One user of the app, known by phone. */
    public static class Account {
        public final String phone;
        /** The user's messages, oldest first; "status" 0 is unread. */
        public final List<JSONObject> messages = new CopyOnWriteArrayList<>();
        /** The user's orders, oldest first. */
        public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
        /** The bank cards bound, oldest first. */
        public final List<JSONObject> cards = new CopyOnWriteArrayList<>();
        /** The repay orders created, by repayOrderNo. */
        public final Map<String, JSONObject> repayOrders = new ConcurrentHashMap<>();
        /**
         * What the user has told about themself: industry, education, company, contacts, email,
         * qq, the phone-bill check, the ID card read from a picture.
         */
        public final JSONObject profile = new JSONObject();
        /** The login password, null until one is set. */
        public String password;
        public String nickname = "";
        public String headImgUrl = "";
        /** The identity the account holds (real name and ID number), empty until given. */
        public String name = "";
        public String idNo = "";
        /** Set once the ID card step confirmed the identity; it can no longer change. */
        public boolean identityConfirmed;
        public String lastUsedCardId = "";

        Account(String phone) {
            this.phone = phone;
        }
    }

    /** One SMS code sent: to which phone, and the code. */
    private static class SmsCode {
        final String phone;
        final String code;

        SmsCode(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong serial = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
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

    /** The account of this phone, or null when no one has signed up with it. */
    public Account findAccount(String phone) {
        return accounts.get(phone);
    }

    /** The account other than except that holds this ID number, or null. */
    public Account holderOfIdNo(String idNo, Account except) {
        for (Account account : accounts.values()) {
            if (account != except && account.idNo.equalsIgnoreCase(idNo)) {
                return account;
            }
        }
        return null;
    }

    /** A new number, unique in this stand-in, after prefix: orders, cards, serials. */
    public String nextNumber(String prefix) {
        return prefix + serial.incrementAndGet();
    }

    /** Sends a new random 4-digit code to phone; returns the serial number that names it. */
    public String issueCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        String serialNo = nextNumber("SMS");
        smsCodes.put(serialNo, new SmsCode(phone, code));
        lastCodes.put(phone, code);
        return serialNo;
    }

    /**
     * True when code is the one sent to phone under serialNo (or, with no serialNo, the last one
     * sent to phone); a code that matched is used up.
     */
    public boolean checkCode(String serialNo, String phone, String code) {
        SmsCode sent = serialNo.isEmpty() ? null : smsCodes.get(serialNo);
        boolean matches = sent != null ? sent.phone.equals(phone) && sent.code.equals(code)
                : serialNo.isEmpty() && code.equals(lastCodes.get(phone));
        if (matches) {
            smsCodes.remove(serialNo);
            lastCodes.remove(phone);
        }
        return matches;
    }

    /** The last code sent to phone and not yet used, or null: what the user reads on the phone. */
    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Keeps an uploaded file; returns the path it is served at, e.g. "files/1001.jpg". */
    public String storeFile(byte[] bytes, String extension) {
        String path = "files/" + nextNumber("") + "." + extension;
        files.put(path, bytes);
        return path;
    }

    /** An uploaded file by the path storeFile gave, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** Adds an unread message to the account's message centre. */
    public void message(Account account, String title, String content, String url) {
        try {
            account.messages.add(new JSONObject().put("id", Integer.parseInt(nextNumber("")))
                    .put("title", title).put("content", content).put("url", url).put("status", 0)
                    .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void closeSession(String token) {
        sessions.remove(token);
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
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
