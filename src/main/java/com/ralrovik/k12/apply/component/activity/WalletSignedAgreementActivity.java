/*
 * Shows a list of signed agreements passed in by the launching intent and opens a web page for the
 * one tapped. onCreate reads the list from the "agreement" extra and hands it to the presenter's
 * initAgreementView. The layout is set and bound only when showAgreements runs, so
 * mAgreementListView stays null until then.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.AgreementListView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.SignedAgreementPresenter;
import com.ralrovik.k12.apply.component.adapter.AgreementAdapter;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.model.bean.AgreementBean;

import java.util.ArrayList;

public class WalletSignedAgreementActivity extends BaseActivity<SignedAgreementPresenter, AgreementListView> implements AgreementListView {

    @BindView(R.id.agreement_listview)
    ListView mAgreementListView;

    private AgreementAdapter adapter;
    private ArrayList<AgreementBean> agreements;

    @Override
    protected Class<SignedAgreementPresenter> getPresenterClass() {
        return SignedAgreementPresenter.class;
    }

    @Override
    protected Class<AgreementListView> getModelClass() {
        return AgreementListView.class;
    }

    /**
     * Inflates and binds the layout on every call, then shows the given list through a new
     * AgreementAdapter.
     */
    @Override
    public void showAgreements(ArrayList<AgreementBean> list) {
        setContentView(R.layout.activity_wallet_signed_agreement);
        ButterKnife.bind(this);
        initTitle();
        adapter = new AgreementAdapter(list, this);
        mAgreementListView.setAdapter(adapter);
        mAgreementListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in the intent list held in agreements, not in list, so both
                // must hold the same items in the same order for a tap to open the matching
                // agreement.
                AgreementBean bean = agreements.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                // WebActivity receives the agreement's title under the key title and its desc
                // under the key data.
                bundle.putString("data", bean.getDesc());
                Intent intent = new Intent(WalletSignedAgreementActivity.this, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void initTitle() {
        setCenterTitle(R.string.agreements_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreements = getIntent().getParcelableArrayListExtra("agreement");
        presenter.initAgreementView(agreements);
    }
}
