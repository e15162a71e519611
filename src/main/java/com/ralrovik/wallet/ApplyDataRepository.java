package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ApplyInfo;
import com.ralrovik.k12.apply.model.bean.CodeLabel;
import com.ralrovik.k12.apply.model.bean.ProvinceAreaBean;
import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.cache.CacheOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDataRepository {
    /**
     * The stamp compared here is the one loadDict writes after any "000" response. Anything older
     * than 24 hours counts as expired.
     */
    private static boolean isDictCacheExpired() {
        long last = AppSettings.getLongB(0L);
        long diff = System.currentTimeMillis() - last;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is well under Integer.MAX_VALUE, so the int
        // product does not overflow.
        final long cacheTime = 24 * 60 * 60 * 1000;
        return diff > cacheTime;
    }

    /**
     * Builds a province → city → county tree. Null or empty input returns an empty list and caches
     * nothing. A missing "cities" gives an empty city list. An element that is not an object
     * throws ClassCastException, which is not caught here.
     */
    private static ArrayList<ProvinceAreaBean> parseAreas(JSONArray areaJsonArray) {
        ArrayList<ProvinceAreaBean> allCountyBean = new ArrayList<>();
        if (areaJsonArray != null && areaJsonArray.length() > 0) {
            try {
                for (int i = 0; i < areaJsonArray.length(); i++) {
                    JSONObject provinceJSONObject = (JSONObject) areaJsonArray.get(i);
                    ProvinceAreaBean areaBean = new ProvinceAreaBean();
                    areaBean.setProvinceName(provinceJSONObject.optString("provinceName"));
                    areaBean.setProvinceId(provinceJSONObject.optInt("provinceId"));
                    ArrayList<ProvinceAreaBean.CitiesBean> cities = new ArrayList<>();
                    JSONArray citiesJSONArray = provinceJSONObject.optJSONArray("cities");
                    if (citiesJSONArray != null) {
                        for (int j = 0; j < citiesJSONArray.length(); j++) {
                            ProvinceAreaBean.CitiesBean citiesBean = new ProvinceAreaBean.CitiesBean();
                            JSONObject citiesJSONObject = (JSONObject) citiesJSONArray.get(j);
                            citiesBean.setCityName(citiesJSONObject.optString("cityName"));
                            citiesBean.setCityId(citiesJSONObject.optInt("cityId"));
                            JSONArray countiesJSONArray = citiesJSONObject.optJSONArray("counties");
                            ArrayList<ProvinceAreaBean.CitiesBean.CountiesBean> counties = new ArrayList<>();
                            for (int k = 0; countiesJSONArray != null && k < countiesJSONArray.length(); k++) {
                                JSONObject countyJsonObject = (JSONObject) countiesJSONArray.get(k);
                                ProvinceAreaBean.CitiesBean.CountiesBean countiesBean = new ProvinceAreaBean.CitiesBean.CountiesBean();
                                countiesBean.setCountyName(countyJsonObject.optString("countyName"));
                                countiesBean.setCountyId(countyJsonObject.optInt("countyId"));
                                // Index k always equals the current size, so this appends and
                                // keeps the JSON order.
                                counties.add(k, countiesBean);
                            }
                            citiesBean.setCounties(counties);
                            cities.add(j, citiesBean);
                        }
                    }
                    areaBean.setCities(cities);
                    allCountyBean.add(i, areaBean);
                }
                // Only reached when every province parsed. After a JSONException the partial list
                // is returned and logged but not cached.
                cacheAreas(allCountyBean);
            } catch (JSONException e) {
                LogUtil.logError("parseDataAndCache has JSONException!");
            }
        }

        return allCountyBean;
    }

    /**
     * Reads "content" as an array of {name, type, value}. On malformed input, items parsed before
     * the error are kept, the rest are dropped, and a warning is logged. It never returns null.
     */
    private static List<WalletDictSearchBean> parseDicts(JSONObject json) {
        List<WalletDictSearchBean> growInfoList = new ArrayList<>();
        String content = json.optString("content");
        JSONArray contentJSONArray;
        try {
            contentJSONArray = new JSONArray(content);
            for (int i = 0; i < contentJSONArray.length(); i++) {
                JSONObject contentArrayJSONObject = contentJSONArray.getJSONObject(i);
                WalletDictSearchBean growBean = new WalletDictSearchBean();
                growBean.setName(contentArrayJSONObject.optString("name"));
                growBean.setType(contentArrayJSONObject.optString("type"));
                growBean.setValue(contentArrayJSONObject.optString("value"));
                growInfoList.add(growBean);
            }
        } catch (JSONException e) {
            LogUtil.logWarning("when parse Dict Json(used by wallet apply), a JsonException out, the json is " + json.toString());
        }
        return growInfoList;
    }

    public static void loadAreaList(final ResponseCallback<ArrayList<ProvinceAreaBean>> rl) {
        String requestUrl = AppConstants.userId + "v2/dict/areaList";
        ApiRequest request = new MmdJsonRequest(requestUrl, "tag_request_area");
        request.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> signRequest = new HashMap<>();
        signRequest.put("timestamp", timestamp);
        request.addParam("timestamp", timestamp);
        request.addParam("sign", RequestSigner.signParams(signRequest));
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                try {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        String content = response.optString("content");
                        // content must be JSON array text. A parse failure is rethrown unchecked
                        // and skips rl entirely.
                        JSONArray jsonArray = new JSONArray(content);
                        ArrayList<ProvinceAreaBean> list = parseAreas(jsonArray);
                        if (rl != null && list != null) {
                            rl.onSuccess(list, code);
                        } else if (rl != null) {
                            rl.onCancel();
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (rl != null) {
                            rl.onCodeError(desc, code);
                        }
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            // 不经包装地重新抛出原异常
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // 执行请求
        request.executeDefault();
    }

    /**
     * type chooses which local table is written on success. Types other than the three listed
     * reach rl but are not stored. rl may be null, as refreshDicts passes it.
     */
    public static void loadDict(final String type, final ResponseCallback<List<WalletDictSearchBean>> rl) {
        String requestUrl = AppConstants.userToken + "common/dictSearch";
        ApiRequest request = new MmdJsonRequest(requestUrl, "wallet_apply");
        request.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> signRequest = new HashMap<>();
        signRequest.put("timestamp", timestamp);
        // type is signed as well as sent, so the two maps must stay in step.
        signRequest.put("type", type);
        request.addParam("timestamp", timestamp);
        request.addParam("type", type);
        request.addParam("sign", RequestSigner.signParams(signRequest));
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                if (code.equals("000")) {
                    List<WalletDictSearchBean> list = parseDicts(response);
                    switch (type) {
                        case "EDUCATION":
                            DictDatabase.getInstance().saveEducations(list);
                            break;
                        case "grade":
                            DictDatabase.getInstance().saveGrades(list);
                            break;
                        case "INDUSTRY":
                            // 除去行业不适用的
                            WalletDictSearchBean remove = null;
                            // If more than one entry matches, only the last one found is removed.
                            for (WalletDictSearchBean t : list) {
                                if (t.getValue().equals("95") && t.getType().equals("INDUSTRY")) {
                                    remove = t;
                                }
                            }
                            if (remove != null) {
                                list.remove(remove);
                            }

                            DictDatabase.getInstance().saveIndustries(list);
                            break;
                        default:
                            break;
                    }
                    // Written for every "000" response whatever the type, and before the callback.
                    // So one successful type resets the expiry window that refreshDicts applies to
                    // all three.
                    AppSettings.setLongB(System.currentTimeMillis());
                    if (rl != null) {
                        rl.onSuccess(list, code);
                    }
                } else {
                    String desc = response.optString("desc");
                    if (rl != null) {
                        rl.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }
        });

        // 执行请求
        request.executeDefault();
    }

    /**
     * Strips every CR and LF from names and ids. "\r\n" is listed first so a CRLF pair goes as one
     * match, e.g. "A\r\nB" → "AB".
     */
    private List<WalletDictSearchBean> parseSchoolList(JSONObject json) {
        List<WalletDictSearchBean> schoolList = new ArrayList<>();
        String content = json.optString("content");
        JSONArray contentJSONArray;
        try {
            contentJSONArray = new JSONArray(content);
            for (int i = 0; i < contentJSONArray.length(); i++) {
                JSONObject contentArrayJSONObject = contentJSONArray.getJSONObject(i);
                WalletDictSearchBean growBean = new WalletDictSearchBean();
                growBean.setName(contentArrayJSONObject.optString("name").replaceAll("(\r\n|\r|\n|\n\r)", ""));
                growBean.setValue(contentArrayJSONObject.optString("id").replaceAll("(\r\n|\r|\n|\n\r)", ""));
                schoolList.add(growBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schoolList;
    }

    /**
     * Elements are parsed one at a time, so a bad element is skipped and the rest are still read.
     * A missing or non-numeric id becomes "0", because optInt falls back to 0.
     */
    private List<WalletDictSearchBean> parseNameIdList(JSONObject json) {
        List<WalletDictSearchBean> nameIdList = new ArrayList<>();
        String content = json.optString("content");
        JSONArray contentJSONArray;
        try {
            contentJSONArray = new JSONArray(content);
            for (int i = 0; i < contentJSONArray.length(); i++) {
                try {
                    JSONObject contentArrayJSONObject = contentJSONArray.getJSONObject(i);
                    WalletDictSearchBean growBean = new WalletDictSearchBean();
                    growBean.setName(contentArrayJSONObject.optString("name").trim());
                    growBean.setValue(String.valueOf(contentArrayJSONObject.optInt("id")));
                    nameIdList.add(growBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nameIdList;
    }

    /**
     * "wallet_apply" is shared by dictionary loads, school queries and the member-info calls, so
     * this cancels all of them together with the area request.
     */
    public static void cancelApplyRequests() {
        cn.caltelio.okhttp.HttpManager.cancelTag("wallet_apply");
        cn.caltelio.okhttp.HttpManager.cancelTag("tag_request_area");
    }

    /**
     * Expiry is read once up front, so all three dictionaries use the same verdict. Each one is
     * reloaded if it is null, empty or expired. No callback is passed, so results only show up
     * through DictDatabase.
     */
    public static void refreshDicts() {
        DictDatabase dictDb = DictDatabase.getInstance();

        boolean isExpire = isDictCacheExpired();

        // 年级
        List<WalletDictSearchBean> grades = dictDb.listGrades();
        if (grades == null || grades.size() == 0 || isExpire) {
            loadDict("grade", null);
        }

        // 学历
        List<WalletDictSearchBean> educations = dictDb.listEducations();
        if (educations == null || educations.size() == 0 || isExpire) {
            loadDict("EDUCATION", null);
        }

        // 行业
        List<WalletDictSearchBean> industries = dictDb.listIndustries();
        if (industries == null || industries.size() == 0 || isExpire) {
            loadDict("INDUSTRY", null);
        }
    }

    /**
     * 获取所有地区
     */
    public static ArrayList<ProvinceAreaBean> getCachedAreas() {
        // Returns an empty list, never null, when nothing is cached under the key.
        ArrayList<ProvinceAreaBean> jsonObject = (ArrayList<ProvinceAreaBean>) CacheManager.getInstance().getObject("key_all_county_data");
        if (jsonObject == null) {
            jsonObject = new ArrayList<>();
        }
        return jsonObject;
    }

    /**
     * 保存地区
     */
    private static void cacheAreas(ArrayList<ProvinceAreaBean> object) {
        if (object != null) {
            // Stored as non-persistent with a disk expiry of 86,400,000 ms (24 hours).
            CacheManager.getInstance().putAsync("key_all_county_data", object, new CacheOptions.OptionsBuilder().setPersistent(false)
                    .setDiskExpiry(24 * 60 * 60 * 1000L).setLogging(true).build());
        } else {
            CacheManager.getInstance().remove("key_all_county_data");
        }
    }

    // 查询学校列表
    public void querySchools(final String province, final String city, final ResponseCallback<List<WalletDictSearchBean>> rl) {
        // province and city are both signed and sent exactly as passed. The reply is read as
        // name/id pairs with numeric ids.
        String requestUrl = AppConstants.userToken + "common/schoolList";
        ApiRequest request = new MmdJsonRequest(requestUrl, "wallet_apply");
        request.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> sign = new HashMap<>();
        sign.put("timestamp", timestamp);
        sign.put("province", province);
        sign.put("city", city);
        request.addParam("timestamp", timestamp);
        request.addParam("province", province);
        request.addParam("city", city);
        request.addParam("sign", RequestSigner.signParams(sign));
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                if (code.equals("000")) {
                    List<WalletDictSearchBean> list = parseNameIdList(response);
                    if (rl != null) {
                        rl.onSuccess(list, code);
                    }
                } else {
                    String desc = response.optString("desc");
                    if (rl != null) {
                        rl.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }
        });

        // 执行请求
        request.executeDefault();
    }

    // 提交会员信息
    public void submitMemberInfo(HashMap<String, Object> map, final ResponseCallback<CodeLabel> rl) {
        // No timestamp or sign is added here. The map is sent unchanged, so the caller decides
        // what goes in it.
        String requestUrl = AppConstants.userToken + "apply/memberInfoSubmit";
        ApiRequest request = new MmdJsonRequest(requestUrl, "wallet_apply");
        request.setMethod(1);
        // 请求参数
        for (String key : map.keySet()) {
            request.addParam(key, map.get(key));
        }
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                try {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        String content = response.optString("content");
                        // content is JSON object text. A missing juxinliPhoneFlag reads as 0
                        // through optInt.
                        JSONObject js = new JSONObject(content);
                        String applyNo = js.optString("applyNo");
                        int juxinliPhoneFlag = js.optInt("juxinliPhoneFlag");
                        if (rl != null) {
                            CodeLabel codeLabel = new CodeLabel(applyNo, juxinliPhoneFlag);
                            rl.onSuccess(codeLabel, code);
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (rl != null) {
                            rl.onCodeError(desc, code);
                        }
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            // 不经包装地重新抛出原异常
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    public void queryMemberBaseInfo(final ResponseCallback<ApplyInfo> rl) {
        String requestUrl = AppConstants.userToken + "apply/memberBaseInfo";
        ApiRequest request = new MmdJsonRequest(requestUrl, "wallet_apply");
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> sign = new HashMap<>();
        sign.put("timestamp", timestamp);
        request.addParam("timestamp", timestamp);
        request.addParam("sign", RequestSigner.signParams(sign));
        request.setMethod(1);
        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                try {
                    String code = response.optString("code");
                    if (code.equals("000")) {
                        String content = response.optString("content");
                        JSONObject data = new JSONObject(content);
                        ApplyInfo info = new ApplyInfo();
                        info.setName(data.optString("name"));
                        info.setContactName(data.optString("idNo"));
                        info.setMaxLimit(data.optInt("nameEditFlag"));
                        info.setMinLimit(data.optInt("idNoEditFlag"));
                        // Absent fields get sentinels (-1 here, -100 below) instead of the 0 that
                        // optInt would return, so "not sent" can be told apart from a real 0.
                        if (data.has("isStudent")) {
                            info.setSelectedIndex(data.optInt("isStudent"));
                        } else {
                            info.setSelectedIndex(-1);
                        }
                        if (data.has("grade")) {
                            info.setPageSize(data.optInt("grade"));
                        } else {
                            info.setPageSize(-100);
                        }
                        if (data.has("school")) {
                            info.setPageIndex(data.optInt("school"));
                        } else {
                            info.setPageIndex(-100);
                        }
                        if (data.has("schoolName")) {
                            info.setCompanyName(data.optString("schoolName"));
                        }
                        if (data.has("entranceSchoolYear")) {
                            info.setCompanyPhone(data.optString("entranceSchoolYear"));
                        }
                        if (data.has("industry")) {
                            info.setCurrentStep(data.optInt("industry"));
                        } else {
                            info.setCurrentStep(-100);
                        }
                        if (data.has("education")) {
                            info.setStatus(data.optInt("education"));
                        } else {
                            info.setStatus(-100);
                        }
                        if (data.has("company")) {
                            info.setContactPhone(data.optString("company"));
                        }
                        if (data.has("graduateSchoolYear")) {
                            info.setRelationship(data.optString("graduateSchoolYear"));
                        }
                        if (data.has("needContacts")) {
                            // When needContacts is absent, the flag keeps whatever value ApplyInfo
                            // was constructed with.
                            info.setShowSelectContact((data.optInt("needContacts") == ApplyInfo.defaultValue));
                        }
                        if (rl != null) {
                            rl.onSuccess(info, code);
                        }
                    } else {
                        String desc = response.optString("desc");
                        if (rl != null) {
                            rl.onCodeError(desc, code);
                        }
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }

            // 不经包装地重新抛出原异常
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        request.executeDefault();
    }

    /**
     * 查询学校所在地区
     */
    public void querySchoolAreas(String schoolName, final ResponseCallback<List<WalletDictSearchBean>> rl) {
        String requestUrl = AppConstants.userToken + "common/schoolArea";
        ApiRequest request = new MmdJsonRequest(requestUrl, "wallet_apply");
        request.setMethod(1);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> signParams = new HashMap<>();
        signParams.put("timestamp", timestamp);
        request.addParam("timestamp", timestamp);
        // When null, "province" is left out of both the params and the signed map, so the two stay
        // matched.
        if (schoolName != null) {
            request.addParam("province", schoolName);
            signParams.put("province", schoolName);
        }

        request.addParam("sign", RequestSigner.signParams(signParams));

        request.setListener(new ApiRequest.SimpleListener() {
            @Override
            public void onError(VolleyError error) {
                if (rl != null) {
                    rl.onCancel();
                }
            }

            @Override
            public void onStart() {
                if (rl != null) {
                    rl.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    rl.onFinish();
                }
            }

            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                if (code.equals("000")) {
                    List<WalletDictSearchBean> list = parseSchoolList(response);
                    if (rl != null) {
                        rl.onSuccess(list, code);
                    }
                } else {
                    String desc = response.optString("desc");
                    if (rl != null) {
                        rl.onCodeError(desc, code);
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                onSuccess((JSONObject) o);
            }
        });
        request.executeDefault();
    }

    /**
     * Lists years from 2000 up to the current year inclusive, ascending. Only the name is set. A
     * current year Y gives Y - 1999 items.
     */
    public List<WalletDictSearchBean> getYearList() {
        List<WalletDictSearchBean> list = new ArrayList<>();
        // The year follows the device's default time zone, so near New Year it reflects local
        // time.
        String timeStr = new SimpleDateFormat("yyyy").format(System.currentTimeMillis());
        int time = Integer.parseInt(timeStr);
        for (int i = 2000; i <= time; i++) {
            WalletDictSearchBean item = new WalletDictSearchBean();
            item.setName(String.valueOf(i));
            list.add(item);
        }
        return list;
    }
}
