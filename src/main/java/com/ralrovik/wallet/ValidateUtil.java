/*
 * Provides static checks on input strings. Each check returns false for anything isNull treats as
 * empty, which includes the word "null" in any case, with or without surrounding spaces.
 */
package com.ralrovik.wallet;

public class ValidateUtil {
    /**
     * 判断长度是否为4位
     */
    public static boolean isFourDigitCode(String str) {
    	if (isNull(str)) {
    		return false;
    	}else if(str.length() == 4 ){
    		return true;
    	}else {
    		return false;
    	}
    }
    
    /**
     * 判断是否为null
     */
    public static boolean isNull(String str) {
    	// " NULL " counts as null because the trimmed text is compared ignoring case. A string of
    	// only spaces such as "   " does not, since its length is not zero and its trimmed text is
    	// not "null".
    	if (str == null || str.length() == 0 || str.trim().equalsIgnoreCase("null")) {
    		return true;
    	}else {
    		return false;
    	}
    }
    
    /**
     * 判断密码是否为4-6位
     */
    public static boolean isPasswordLength(String str) {
    	if (isNull(str)) {
    		return false;
    	}else if(str.length() >= 4 && str.length() <= 6){
    		return true;
    	}else {
    		return false;
    	}
    }
    
    /**
     * 校验手机号
     */
    public static boolean isPhoneNumber(String str) {
    	if (isNull(str)) {
    		return false;
    	}else if(!str.startsWith("1") ) {
    		return false;
    	}else if(str.length() == 11){
    		return true;
    	}else {
    		return false;
    	}
    }
}
