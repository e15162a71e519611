/*
 * Shows a list of dictionary entries and lets the user drill down through levels, each level being
 * a new instance of this same activity started for a result. The presenter reads the title from
 * the launching intent, loads the list, and calls back into the view methods here either to open a
 * deeper level or to return a pick. Returned picks travel upward: onActivityResult either hands
 * the child's intent to the presenter or re-wraps the chosen item under "select_item" and
 * finishes. onCreate must bind views and build the adapter before the list is requested, because
 * showList writes into that adapter.
 */
package com.ralrovik.k12.apply.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.adapter.WalletDictAdapter;
import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.wallet.DictSelectPresenter;
import com.ralrovik.wallet.DictSearchView;
import com.ralrovik.k12.common.component.activity.BaseActivity;

import java.util.List;

public class CommonSelectActivity extends BaseActivity<DictSelectPresenter, DictSearchView> implements DictSearchView {

    @BindView(R.id.select_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in initRecyclerView; showList dereferences it, so it must exist before any list
     * arrives.
     */
    private WalletDictAdapter selectAdapter;

    @Override
    protected Class<DictSearchView> getModelClass() {
        return DictSearchView.class;
    }

    @Override
    protected Class<DictSelectPresenter> getPresenterClass() {
        return DictSelectPresenter.class;
    }

    @Override
    public void showList(List<WalletDictSearchBean> itemData) {
        selectAdapter.setItems(itemData);
    }

    @Override
    public void selectItemAndFinish(int type_key, WalletDictSearchBean item) {
        Intent intent = new Intent();
        intent.putExtra(TYPE_KEY, type_key);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_item",item);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setTitle(String title) {setCenterTitle(title);}

    @Override
    public void xjdJustSelectProvinceAndFinish(WalletDictSearchBean item) {
        Intent intent = new Intent();
        // The literal 8 matches PLEASE_SELECT_CITY, so the parent sees the same tag as a pick
        // relayed from a city child.
        intent.putExtra(TYPE_KEY, 8);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_item",item);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void xjdSkipFromProvinceToCity(WalletDictSearchBean item) {
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra(TITLE_NAME, item.getName());
        intent.putExtra(PROVINCE_KEY, item);
        // The child's TYPE_KEY of 9 marks it as the city level under a province, and its result
        // returns here under request code 1113.
        intent.putExtra(TYPE_KEY, NODE_FROM_PRO_TO_CITY);
        // Forwarded so the child's adapter uses the same depth; if the launcher gave none, the
        // default is 3.
        intent.putExtra("key_level",(getIntent()).getIntExtra("key_level",3));
        startActivityForResult(intent, REQUEST_FROM_PRO_TO_CITY);
    }

    @Override
    public void xjdGoBackFromAreaToCity(WalletDictSearchBean area) {
        Intent intent = new Intent();
        // The bean goes straight onto the intent with no TYPE_KEY, yet a parent reading
        // getSerializableExtra("select_item") gets it just as it would from the Bundle form.
        intent.putExtra("select_item",area);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void xjdJustSelectCityAndGoBackToProvince(WalletDictSearchBean city) {
        Intent intent = new Intent();
        intent.putExtra("select_item",city);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each request code pairs one kind of child launch with its branch in onActivityResult, so the
     * values must stay distinct; the node values are sent as the child's TYPE_KEY.
     */
    private static final int REQUEST_CODE = 1111;
    private static final int REQ_CODE_FROM_C_TO_P = 1112;
    private static final int REQUEST_FROM_AREA_TO_CITY = 1114;
    private static final int REQUEST_FROM_PRO_TO_CITY = 1113;
    private static final String PROVINCE_KEY = "province_key";
    private static final String CITY_KEY = "city_key";
    private static final String TYPE_KEY = "type_key";
    private static final String TITLE_NAME = "title_key";
    private static final int NODE_FROM_P_TO_C = 3;
    private static final int PLEASE_SELECT_CITY = 8;
    private static final int NODE_FROM_PRO_TO_CITY = 9;
    private static final int NODE_FROM_AREA_TO_CITY = 10;

    private void initRecyclerView() {
        // The presenter doubles as the adapter's callback, and the level defaults to 3 as in the
        // child launches.
        selectAdapter = new WalletDictAdapter(presenter, presenter.getHasSub(),getIntent().getIntExtra(
                "key_level",3
        ));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(selectAdapter);
    }

    @Override
    public void skipFromProvinceToCity(String msg) {
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra(TITLE_NAME, msg);
        // In this path PROVINCE_KEY carries the plain string rather than a bean, and type 2 tells
        // the child which list to load.
        intent.putExtra(PROVINCE_KEY, msg);
        intent.putExtra(TYPE_KEY, 2);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void goBackToProvince(WalletDictSearchBean item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_item",item);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void goBackToApply(WalletDictSearchBean selection) {
        Intent intent = new Intent();
        // Type 3 tags the selection as coming from the school-level branch.
        intent.putExtra(TYPE_KEY, 3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_item",selection);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void xjdSkipFromCityToArea(WalletDictSearchBean s1, WalletDictSearchBean s2) {
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra(TITLE_NAME, s2.getName());
        // The area level receives both the province and city beans, so it has the full path it was
        // reached from.
        intent.putExtra(PROVINCE_KEY, s1);
        intent.putExtra(CITY_KEY, s2);
        intent.putExtra(TYPE_KEY, NODE_FROM_AREA_TO_CITY);
        intent.putExtra("key_level",(getIntent()).getIntExtra("key_level",3));
        startActivityForResult(intent, REQUEST_FROM_AREA_TO_CITY);
    }

    @Override
    public void goBackToCity(WalletDictSearchBean city) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_item",city);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void skipFromCityToSchool(String city, String province) {
        Intent intent = new Intent(this, CommonSelectActivity.class);
        intent.putExtra(TITLE_NAME, province);
        intent.putExtra(PROVINCE_KEY, city);
        intent.putExtra(CITY_KEY, province);
        intent.putExtra(TYPE_KEY, NODE_FROM_P_TO_C);
        startActivityForResult(intent, REQ_CODE_FROM_C_TO_P);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_FROM_C_TO_P && resultCode == RESULT_OK) {
            presenter.goBackToProvince(data);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            presenter.goBackToApply(data);
        } else if (requestCode == REQUEST_FROM_AREA_TO_CITY && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("select_item",data.getSerializableExtra("select_item"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_FROM_PRO_TO_CITY && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Tags the relayed city with 8 before passing it to the level above.
            intent.putExtra(TYPE_KEY, PLEASE_SELECT_CITY);
            intent.putExtra("select_item",data.getSerializableExtra("select_item"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        ButterKnife.bind(this);
        // The title comes from the launching intent before the list is requested.
        presenter.getTitle(getIntent());
        initRecyclerView();
        presenter.requestListInfo();
    }
}
