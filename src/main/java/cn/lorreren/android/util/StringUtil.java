/*
 * Collects static helpers for IPv4 addresses and masks, string splitting, hex formatting of bytes,
 * JSON status checks and empty-string handling. The methods share no state apart from one
 * precompiled IPv4 pattern, so each can be called on its own from any thread.
 */
package cn.lorreren.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringUtil {

	 private static final Pattern ipv4Pattern = Pattern.compile(
             "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

	/**
	 * 将整形IP地址转换成IP字符串地址
	 */
	public static String intToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append(ipInt >>> 24);
		return sb.toString();
	}

	/**
	 * 根据指定的分隔符将字符串进行分割,并返回分割后的元素列表,空元素被跳过
	 */
	public static List split(String destinationString, String delimiter) {
		// Empty tokens are skipped: split("a,,b,", ",") gives [a, b]. A whitespace-only token in
		// the middle is kept, but a whitespace-only tail is dropped by isEmpty.
		List tokenList = new ArrayList();
		int index;

		while ((index = destinationString.indexOf(delimiter)) != -1) {
			if (index > 0) {
				tokenList.add(destinationString.substring(0, index));
			}
			destinationString = destinationString.substring(index
					+ delimiter.length());
		}

		if (!isEmpty(destinationString)) {
			tokenList.add(destinationString);
		}
		return tokenList;

	}


    /**
     * 比较字符串值是否在数组中存在
     */
    public static boolean equalsAny(String Value, String... arr) {
        // A null Value returns false, but a null element in arr throws NullPointerException.
        boolean flag = false;
        for (String str : arr) {
            if (str.equals(Value)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

	/**
	 * 网段转子网掩码
	 */
	public static String prefixToMask(int mask) {
		LogUtil.d("StringUtil","mask:"+mask);
		int inetmask =  0xffffffff << 32 - mask;
		return new StringBuilder(16)
				.append(inetmask >>> 24).append('.')
				.append((inetmask >> 16) & 0xff).append('.')
				.append((inetmask >> 8) & 0xff).append('.')
				.append(inetmask & 0xff).toString();
	}

	/**
	 * 将字节数组转换为以冒号分隔的十六进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {

		// A null array returns an empty string.
		String mac = "";

		if (bytes != null) {
			StringBuffer buffer = new StringBuffer(bytes.length);
			String str = "";
			int len = bytes.length;
			for (int i = 0; i < len; i++) {
				// Masking with 0xFF stops sign extension, so byte -1 prints "ff" rather than
				// "ffffffff"; single digits get a leading zero, so {0x0A, 0xFF} becomes "0a:ff".
				str = Integer.toHexString(bytes[i] & 0xFF);
				if (str.length() == 1) {
					buffer.append("0").append(str);
				} else {
					buffer.append(str);
				}
				buffer.append(":");
			}
			// Drops the colon appended after the last byte.
			mac = String.valueOf(buffer.substring(0, buffer.length() - 1));
		}

		return mac;

	}

	/**
	 * 返回数据的 code 为 "000" 且 result 为 "success" 时返回 true
	 */
	public static boolean isSuccess(String data) {
		boolean flag = false;
		String result_code = "";
		String result = "";
		try {
			// Missing "code" or "result" keys, or text that is not JSON, raise JSONException and
			// leave the result false.
			JSONObject json = new JSONObject(data);
			result_code = json.getString("code");
			result = json.getString("result");
			if (result_code.equals("000") && result.equals("success")) {
				flag = true;
			}
		} catch (JSONException e) {
			LogUtil.d("StringUtil","json解析失败:"+data);
			if (LogUtil.isDebug)
			{
				e.printStackTrace();
			}
		}

		return flag;
	}

	/**
	 * Trimming makes whitespace-only strings count as empty, so "   " returns true.
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.trim().equals("") || str.length() == 0) ? true
				: false;
	}

	/**
	 * 是否为 IPv4 地址.
	 */
	public static boolean isIPv4Address(String input) {
        return ipv4Pattern.matcher(input).matches();
    }


    /**
     * Turns null or "" into the literal text "null"; whitespace-only strings are returned
     * unchanged.
     */
    public static String toNullString(String data){
		if(data == null || data.equals("")){
			data = "null";
		}
		return data;
	}


}
