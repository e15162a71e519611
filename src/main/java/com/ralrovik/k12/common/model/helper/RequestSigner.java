/*
 * Signs outgoing request parameters and checks the signature on server replies, using one shared
 * hash over a canonical string built from the parameters and AppConstants.signSalt. signParams
 * builds that canonical string. verifySign rebuilds a reply's parameter map and runs it back
 * through signParams. buildAuthToken hashes request headers and account data into a token that
 * changes with the calendar day.
 */
package com.ralrovik.k12.common.model.helper;

import cn.caltelio.utillib.HashUtil;

import com.ralrovik.wallet.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RequestSigner {

    // Non-empty params, keys upper-cased and sorted, concatenated as key+value, then the salt, hashed.
    public static String signParams(Map<String, Object> params) {
        // Only the upper-cased keys are sorted, so the order is independent of the map's iteration
        // order and of key case; for {"b":"2","a":"1","c":""} the string is "A1B2" followed by the
        // salt, and "c" is skipped because it is empty.
        List<String> keys = new ArrayList<>();
        Map<String, Object> tmpMap = new HashMap<>();
        for (String key : params.keySet()) {
            if (params.get(key) == null || "".equals(params.get(key).toString()))
                continue;
            String upperKey = key.toUpperCase();
            keys.add(upperKey);
            tmpMap.put(upperKey, params.get(key));
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(tmpMap.get(key));
        }

        // With no non-empty params the hash covers the salt alone.
        sb.append(AppConstants.signSalt);

        return HashUtil.hash(sb.toString());
    }

    /**
     * Fields are joined with "@@" and end with today's date as yyyyMMdd, so the same inputs give a
     * different token each day; a missing header is appended as the text "null".
     */
    public static String buildAuthToken(Map<String, String> headers, String accountNumber, String sesionKey) {
        StringBuilder sb = new StringBuilder();
        sb.append(headers.get("User-Agent")).append("@@");
        sb.append(accountNumber).append("@@");
        sb.append(sesionKey).append("@@");
        sb.append(headers.get("mmAppVer")).append("@@");
        sb.append(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));

        return HashUtil.hash(sb.toString());
    }

    public static boolean verifySign(JSONObject jsonObj) {
        Map<String, Object> params = new HashMap<>();

        if (jsonObj != null) {
            if (!StringUtil.isNull(jsonObj.optString("code"))) {
                params.put("code", jsonObj.optString("code"));
            }
            if (!StringUtil.isNull(jsonObj.optString("desc"))) {
                params.put("desc", jsonObj.optString("desc"));
            }
            if (!StringUtil.isNull(jsonObj.optString("content"))) {
                params.put("content", jsonObj.optString("content"));
            }
            if (!StringUtil.isNull(jsonObj.optString("accessToken"))) {
                params.put("accessToken", jsonObj.optString("accessToken"));
            }
            if (!StringUtil.isNull(jsonObj.optString("sign"))) {
                params.put("sign", jsonObj.optString("sign"));
            }
            // timestamp is always added, as 0 when absent, so it always takes part in the
            // signature even when the reply has none.
            params.put("timestamp", jsonObj.optLong("timestamp"));
        }

        boolean verifyResult = false;

        // A null jsonObj or a reply without a non-empty sign yields false; otherwise the received
        // sign must equal, case-sensitively, the hash of every other collected field.
        if (params.containsKey("sign") && params.get("sign") != null) {
            Map<String, Object> tmpParams = new HashMap<>(params);
            tmpParams.remove("sign");

            String sign = signParams(tmpParams);
            verifyResult = ((String) params.get("sign")).equals(sign);
        }

        return verifyResult;
    }

}// end class
