package com.ralrovik.k12.common.model.helper;

import android.content.Context;

import com.ralrovik.wallet.SpUtil;

import java.util.List;

/**
 * The app's persistent settings, one named slot each, kept in the default SharedPreferences
 * through SpUtil. init must run first (UserManager.init does it at start).
 */
public class AppSettings {

    private static final String FLAG_A = "flag_a";
    private static final String FLAG_B = "flag_b";
    private static final String FLAG_F = "flag_f";
    private static final String FLAG_G = "flag_g";
    private static final String LONG_A = "long_a";
    private static final String LONG_B = "long_b";
    private static final String STRING_H = "string_h";
    private static final String STRING_I = "string_i";
    private static final String STRING_M = "string_m";
    private static final String STRING_N = "string_n";
    private static final String STRING_O = "string_o";
    private static final String STRING_LIST = "string_list";
    private static final String REPAY_LIST_DIRTY = "repay_list_dirty";
    private static final String EMAIL_CERTIFY = "email_certify";
    private static final String QQ_CERTIFY = "qq_certify";
    private static final String JD_CERTIFY = "jd_certify";
    private static final String ZM_CERTIFY = "zm_certify";

    public static void init(Context context) {
        SpUtil.init(context);
    }

    public static boolean getFlagA(boolean def) {
        return SpUtil.getBoolean(FLAG_A, def);
    }

    public static void setFlagA(boolean value) {
        SpUtil.putBoolean(FLAG_A, value);
    }

    public static boolean getFlagB(boolean def) {
        return SpUtil.getBoolean(FLAG_B, def);
    }

    public static void setFlagB(boolean value) {
        SpUtil.putBoolean(FLAG_B, value);
    }

    public static boolean getFlagF(boolean def) {
        return SpUtil.getBoolean(FLAG_F, def);
    }

    public static void setFlagF(boolean value) {
        SpUtil.putBoolean(FLAG_F, value);
    }

    public static boolean getFlagG(boolean def) {
        return SpUtil.getBoolean(FLAG_G, def);
    }

    public static void setFlagG(boolean value) {
        SpUtil.putBoolean(FLAG_G, value);
    }

    public static long getLongA(long def) {
        return SpUtil.getLong(LONG_A, def);
    }

    public static void setLongA(long value) {
        SpUtil.putLong(LONG_A, value);
    }

    public static long getLongB(long def) {
        return SpUtil.getLong(LONG_B, def);
    }

    public static void setLongB(long value) {
        SpUtil.putLong(LONG_B, value);
    }

    public static String getStringH(String def) {
        return SpUtil.getString(STRING_H, def);
    }

    public static void setStringH(String value) {
        SpUtil.putString(STRING_H, value);
    }

    public static String getStringI(String def) {
        return SpUtil.getString(STRING_I, def);
    }

    public static void setStringI(String value) {
        SpUtil.putString(STRING_I, value);
    }

    public static String getStringM(String def) {
        return SpUtil.getString(STRING_M, def);
    }

    public static void setStringM(String value) {
        SpUtil.putString(STRING_M, value);
    }

    public static String getStringN(String def) {
        return SpUtil.getString(STRING_N, def);
    }

    public static void setStringN(String value) {
        SpUtil.putString(STRING_N, value);
    }

    public static String getStringO(String def) {
        return SpUtil.getString(STRING_O, def);
    }

    public static void setStringO(String value) {
        SpUtil.putString(STRING_O, value);
    }

    /**
     * The stored list, empty when nothing was added yet. def is not used: a missing list is
     * always empty.
     */
    public static List<String> getStringList(String def) {
        return SpUtil.getList(STRING_LIST);
    }

    /**
     * Appends one value to the stored list.
     */
    public static void addToStringList(String value) {
        List<String> list = SpUtil.getList(STRING_LIST);
        list.add(value);
        SpUtil.putList(STRING_LIST, list);
    }

    public static boolean isRepayListDirty() {
        return SpUtil.getBoolean(REPAY_LIST_DIRTY, false);
    }

    public static void setRepayListDirty(boolean dirty) {
        SpUtil.putBoolean(REPAY_LIST_DIRTY, dirty);
    }

    public static String getEmailCertifyData(String def) {
        return SpUtil.getString(EMAIL_CERTIFY, def);
    }

    public static void saveEmailCertifyData(String email) {
        SpUtil.putString(EMAIL_CERTIFY, email);
    }

    public static void clearEmailCertifyData() {
        SpUtil.remove(EMAIL_CERTIFY);
    }

    public static String getQqCertifyData(String def) {
        return SpUtil.getString(QQ_CERTIFY, def);
    }

    public static void saveQqCertifyData(String qq) {
        SpUtil.putString(QQ_CERTIFY, qq);
    }

    public static void clearQqCertifyData() {
        SpUtil.remove(QQ_CERTIFY);
    }

    public static boolean isJdCertified(boolean def) {
        return SpUtil.getBoolean(JD_CERTIFY, def);
    }

    public static void saveJdCertifyData(boolean certified) {
        SpUtil.putBoolean(JD_CERTIFY, certified);
    }

    public static void clearJdCertifyData() {
        SpUtil.remove(JD_CERTIFY);
    }

    public static boolean isZmCertified(boolean def) {
        return SpUtil.getBoolean(ZM_CERTIFY, def);
    }

    public static void saveZmCertifyData(boolean certified) {
        SpUtil.putBoolean(ZM_CERTIFY, certified);
    }

    public static void clearZmCertifyData() {
        SpUtil.remove(ZM_CERTIFY);
    }
}
