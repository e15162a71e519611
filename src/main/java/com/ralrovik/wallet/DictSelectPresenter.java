/*
 * Supplies the lists for a dictionary picker screen and passes the picked item on to the view.
 * getTitle reads the list type and its parent selections from the launching Intent into fields,
 * and requestListInfo has to run after it, because it switches on that type. Provinces, cities and
 * schools come from ApplyDataRepository queries, the year list comes straight from the repository,
 * and industry, grade and education come from DictDatabase with a network fallback. The three area
 * levels are built from a cached or freshly loaded province tree, filtered by the parent id. The
 * remaining methods hand a chosen WalletDictSearchBean to the view; some first prefix the parent
 * names.
 */
package com.ralrovik.wallet;

import android.content.Intent;

import com.ralrovik.k12.apply.model.bean.ProvinceAreaBean;
import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.k12.common.model.helper.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class DictSelectPresenter implements Clearable {
    private ApplyDataRepository mModel;
    private DictSearchView mView;
    /**
     * Holds the TYPE_ value that getTitle reads, or 0 when the Intent has none; requestListInfo
     * and getHasSub read it.
     */
    private int mHasSub;
    private String mProvince;
    private String mCity;
    /**
     * Parent selections for the area levels. Their values must parse as ints, since
     * requestListInfo and updateAreaFromCache call Integer.parseInt on them.
     */
    private WalletDictSearchBean mProvinceBean;
    private WalletDictSearchBean mCityBean;

    /**
     * Extra keys read by getTitle and by the goBack methods.
     */
    public static final String TITLE_KEY = "title_key";
    public static final String TYPE_KEY = "type_key";
    public static final String PROVINCE_KEY = "province_key";
    public static final String CITY_KEY = "city_key";
    public static final String SELECT_ITEM = "select_item";
    public static final int REQUEST_CODE_FORM_PROVINCE_TO_CITY = 1111;
    public static final int REQUEST_CODE_FROM_CITY_TO_SCHOOL = 1112;
    public static final int REQUEST_CODE_FORM_PROVINCE_TO_CITY_XJD = 1113;
    public static final int REQUEST_CODE_FROM_CITY_TO_AREA_XJD = 1114;

    /**
     * List types read from TYPE_KEY. The area values 8, 9 and 10 also serve as the myType codes
     * that requestArea passes to updateAreaFromCache.
     */
    public static final int TYPE_NO = 0;
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_SCHOOL = 3;
    public static final int TYPE_SCHOOL_ROLL = 4;
    public static final int TYPE_TIME = 5;
    public static final int TYPE_TRADE = 6;
    public static final int TYPE_EDUCATION = 7;
    public static final int TYPE_AREA_PROVINCE = 8;
    public static final int TYPE_AREA_CITY = 9;
    public static final int TYPE_AREA_AREA = 10;

    public DictSelectPresenter(DictSearchView mDictSearchView) {
        this.mView = mDictSearchView;
        this.mModel = new ApplyDataRepository();
    }

    /**
     * Each type reads only the extras it needs: Strings for the school chain and serialized beans
     * for the area chain. Fields that are not read keep their earlier values, and a missing title
     * leaves the view's title unchanged.
     */
    public void getTitle(Intent title) {
        mHasSub = title.getIntExtra(TYPE_KEY, 0);

        String keyTitle = title.getStringExtra(TITLE_KEY);
        if (mHasSub == TYPE_CITY) {
            mProvince = title.getStringExtra(PROVINCE_KEY);
        } else if (mHasSub == TYPE_SCHOOL) {
            mProvince = title.getStringExtra(PROVINCE_KEY);//省份名称
            mCity = title.getStringExtra(CITY_KEY);//城市名称
        } else if (mHasSub == TYPE_AREA_CITY) {
            mProvinceBean = (WalletDictSearchBean) title.getSerializableExtra(PROVINCE_KEY);//省份名称
        } else if (mHasSub == TYPE_AREA_AREA) {
            mProvinceBean = (WalletDictSearchBean) title.getSerializableExtra(PROVINCE_KEY);//省份名称
            mCityBean = (WalletDictSearchBean) title.getSerializableExtra(CITY_KEY);//城市名称
        }
        if (keyTitle != null) {
            mView.setTitle(keyTitle);
        }
    }

    public void requestListInfo() {
        DictDatabase mDictDatabase = DictDatabase.getInstance();
        List<WalletDictSearchBean> mList;
        // TYPE_NO, and any value without a case, starts nothing, so the view gets no list.
        switch (mHasSub) {
            case TYPE_PROVINCE:
                requestSchoolArea(null);
                break;

            case TYPE_CITY:
                requestSchoolArea(mProvince);
                break;

            case TYPE_SCHOOL:
                requestSchoolList();
                break;

            case TYPE_TIME:
                requestTime();
                break;

            case TYPE_TRADE:
                mList = mDictDatabase.listIndustries();
                // A non-empty local list is shown without a request. A null or empty list falls
                // back to loadDict with the dictionary name for this type; the same pattern holds
                // for grades and educations below.
                if (mList != null && mList.size() > 0) {
                    mView.showList(mList);
                } else {
                    requestDictSearch("INDUSTRY");
                }
                break;

            case TYPE_SCHOOL_ROLL:
                mList = mDictDatabase.listGrades();
                if (mList != null && mList.size() > 0) {
                    mView.showList(mList);
                } else {
                    requestDictSearch("grade");
                }
                break;

            case TYPE_EDUCATION:
                mList = mDictDatabase.listEducations();
                if (mList != null && mList.size() > 0) {
                    mView.showList(mList);
                } else {
                    requestDictSearch("EDUCATION");
                }
                break;
            case TYPE_AREA_PROVINCE:
                // -1 stands in for the parent id at the top level; updateAreaFromCache does not
                // read value for provinces.
                requestArea(8, -1);
                break;
            case TYPE_AREA_CITY:
                // Relies on getTitle having read the parent bean for this type; its value holds
                // the id as a String, as updateAreaFromCache wrote it.
                requestArea(9, Integer.parseInt(mProvinceBean.getValue()));
                break;
            case TYPE_AREA_AREA:
                requestArea(10, Integer.parseInt(mCityBean.getValue()));
                break;
        }
    }
    /**
     * Uses the shared cached tree when it is non-empty, without any request. Otherwise it loads
     * the tree with loadAreaList and builds the list in onSuccess. Nothing in this class stores
     * the loaded tree.
     */
    private void requestArea(final int myType, final int value) {
        ArrayList<ProvinceAreaBean> cachedAreas = ApplyDataRepository.getCachedAreas();
        if (cachedAreas != null && cachedAreas.size() > 0) {
            updateAreaFromCache(myType, cachedAreas, value);
        } else {
            ApplyDataRepository.loadAreaList(new ResponseCallback<ArrayList<ProvinceAreaBean>>() {
                @Override
                public void onSuccess(ArrayList<ProvinceAreaBean> obj, String apakai) {
                    updateAreaFromCache(myType, obj, value);
                }

                @Override
                public void onStart() {
                    mView.showLoading();
                }

                @Override
                public void onCancel() {
                    mView.showNetworkErrorToast();
                }


                @Override
                public void onFinish() {
                    mView.dismissLoading();
                }

                @Override
                public void onCodeError(String msg, String code) {
                    if (code.equals("111")) {
                        mView.startLoginActivity();
                    } else {
                        mView.showToast(msg);
                    }
                }
            });
        }

    }
    /**
     * Turns the province tree into picker rows for one level. Example: for TYPE_AREA_CITY with
     * value 3, each province whose id is 3 adds its cities. Each row takes the city's name, its id
     * as a String, and hasSub true only when that city has counties.
     */
    private void updateAreaFromCache(int myType, ArrayList<ProvinceAreaBean> obj, int value) {
        List<WalletDictSearchBean> mList = new ArrayList<>();

        switch (myType){
            case TYPE_AREA_PROVINCE:
                for (int i = 0; i < obj.size(); i++) {
                    ProvinceAreaBean provinceAreaBean = obj.get(i);

                    WalletDictSearchBean bean = new WalletDictSearchBean();
                    bean.setName(provinceAreaBean.getProvinceName());
                    bean.setValue(String.valueOf(provinceAreaBean.getProvinceId()));
                    if (provinceAreaBean.getCities()!=null&&
                            provinceAreaBean.getCities().size()>0){
                        bean.setHasSub(true);
                    }else {
                        bean.setHasSub(false);
                    }
                    // i always equals the list's current size, so this appends and keeps the
                    // tree's order.
                    mList.add(i, bean);
                }
                break;
            case TYPE_AREA_CITY:
                for (int i = 0; i < obj.size(); i++) {
                    // Matches on the numeric id. A match with null cities adds nothing, and no
                    // match leaves the list empty.
                    if (obj.get(i).getProvinceId()==value){
                        List<ProvinceAreaBean.CitiesBean> cities = obj.get(i).getCities();
                        if (cities!=null){

                            for(ProvinceAreaBean.CitiesBean city :cities){
                                WalletDictSearchBean bean = new WalletDictSearchBean();
                                bean.setName(city.getCityName());
                                bean.setValue(String.valueOf(city.getCityId()));
                                if (city.getCounties()!=null&&city.getCounties().size()>0){
                                    bean.setHasSub(true);
                                }else {
                                    bean.setHasSub(false);
                                }
                                mList.add(bean);

                            }
                        }
                    }
                }

                break;
            case TYPE_AREA_AREA:
                for(ProvinceAreaBean provinceAreaBean:obj){
                    // The county level filters on both parents: the province comes from
                    // mProvinceBean and the city from value.
                    if (provinceAreaBean.getProvinceId()==Integer.parseInt(mProvinceBean.getValue())){
                        List<ProvinceAreaBean.CitiesBean> cities = provinceAreaBean.getCities();
                        for(ProvinceAreaBean.CitiesBean city :cities){
                            if (city.getCityId()==value){
                                List<ProvinceAreaBean.CitiesBean.CountiesBean> counties = city.getCounties();
                                for(ProvinceAreaBean.CitiesBean.CountiesBean county :counties){
                                    WalletDictSearchBean bean = new WalletDictSearchBean();
                                    bean.setName(county.getCountyName());
                                    bean.setValue(String.valueOf(county.getCountyId()));
                                    mList.add(bean);

                                }
                            }
                        }
                    }
                }
                break;
        }
        // Called even when nothing matched, so the view receives an empty list rather than no
        // call.
        mView.showList(mList);
    }
    private void requestTime() {
        // The year list is built synchronously, with no loading indicator.
        List<WalletDictSearchBean> list = mModel.getYearList();
        mView.showList(list);
    }

    private void requestSchoolList() {
        // Both parent values kept by getTitle go to the school query.
        mModel.querySchools(mProvince, mCity, new ResponseCallback<List<WalletDictSearchBean>>() {

            @Override
            public void onSuccess(List<WalletDictSearchBean> obj, String apakai) {
                onListLoaded(obj, apakai);
            }

            protected void onListLoaded(List<WalletDictSearchBean> obj, String apakai) {
                mView.showList(obj);
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }


            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String msg, String code) {
                if (code.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(msg);
                }
            }
        });
    }

    private void requestSchoolArea(String province) {
        // TYPE_PROVINCE passes null here and TYPE_CITY passes mProvince; the result goes straight
        // to the view.
        mModel.querySchoolAreas(province, new ResponseCallback<List<WalletDictSearchBean>>() {

            @Override
            public void onSuccess(List<WalletDictSearchBean> obj, String apakai) {
                onListLoaded(obj, apakai);
            }


            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }


            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String msg, String code) {
                if (code.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(msg);
                }
            }

            protected void onListLoaded(List<WalletDictSearchBean> obj, String apakai) {
                mView.showList(obj);
            }
        });
    }

    private void requestDictSearch(String type) {
        // The loaded list is shown but not written to DictDatabase here.
        ApplyDataRepository.loadDict(type, new ResponseCallback<List<WalletDictSearchBean>>() {
            @Override
            public void onSuccess(List<WalletDictSearchBean> obj, String apakai) {
            onListLoaded(obj,apakai);
            }

            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onCancel() {
                mView.showNetworkErrorToast();
            }


            @Override
            public void onFinish() {
                mView.dismissLoading();
            }

            @Override
            public void onCodeError(String msg, String code) {
                // code must be non-null here because equals is called on it. "111" opens login,
                // and any other code shows the message.
                if (code.equals("111")) {
                    mView.startLoginActivity();
                } else {
                    mView.showToast(msg);
                }
            }
            protected void onListLoaded(List<WalletDictSearchBean> obj, String apakai) {
                mView.showList(obj);
            }
        });
    }

    public void goBackToProvince(Intent backbean) {
        // Reads the picked bean from a result Intent under SELECT_ITEM; a missing extra makes this
        // a no-op, and goBackToApply below works the same way.
        WalletDictSearchBean oldBean = (WalletDictSearchBean) backbean.getSerializableExtra(SELECT_ITEM);
        if (oldBean != null) {
            mView.goBackToProvince(oldBean);
        }
    }

    public void goBackToApply(Intent backbean) {
        WalletDictSearchBean oldBean = (WalletDictSearchBean) backbean.getSerializableExtra(SELECT_ITEM);
        if (oldBean != null) {
            mView.goBackToApply(oldBean);
        }
    }

    public void goBackToCity(WalletDictSearchBean oldBean) {
        mView.goBackToCity(oldBean);
    }

    public void selectItemAndFinish(int requestCode, WalletDictSearchBean oldBean) {
        mView.selectItemAndFinish(requestCode, oldBean);
    }

    public int getHasSub() {
        return mHasSub;
    }

    public void skipFromProvinceToCity(WalletDictSearchBean bean) {
        // Only the chosen bean's value is passed, not its name.
        mView.skipFromProvinceToCity(bean.getValue());
    }

    public void skipFromCityToSchool(WalletDictSearchBean bean) {
        // Passes the province value kept from getTitle together with the chosen city's value.
        mView.skipFromCityToSchool(mProvince, bean.getValue());
    }

    public void xjdSkipFromProvinceToCity(WalletDictSearchBean bean) {
        mView.xjdSkipFromProvinceToCity(bean);
    }

    public void xjdSkipFromCityToArea(WalletDictSearchBean bean) {
        // The province bean from getTitle is forwarded with the chosen city, so the area screen
        // gets both parents.
        mView.xjdSkipFromCityToArea(mProvinceBean, bean);
    }

    public void xjdGoBackFromAreaToCity(WalletDictSearchBean bean) {
        // Overwrites the bean's name with a tab-separated full path: county "C" under city "B" in
        // province "A" becomes "A\tB\tC". Both parent beans are needed, and getTitle sets both
        // only for TYPE_AREA_AREA.
        bean.setName(mProvinceBean.getName() + "\t" + mCityBean.getName() + "\t" + bean.getName());
        mView.xjdGoBackFromAreaToCity(bean);
    }

    public void xjdJustSelectProvinceAndFinish(WalletDictSearchBean bean) {
        mView.xjdJustSelectProvinceAndFinish(bean);
    }

    public void xjdJustSelectCityAndGoBackToProvince(WalletDictSearchBean bean) {
        // Without a province bean nothing reaches the view. Otherwise the name becomes the
        // province name, a tab and the city name.
        if (mProvinceBean != null) {
            bean.setName(mProvinceBean.getName() + "\t" + bean.getName());
            mView.xjdJustSelectCityAndGoBackToProvince(bean);
        }
    }

    @Override
    public void clear() {

    }

}
