/*
 * Lets the user pick a merchandise type or project and returns the choice to the caller, acting as
 * the view for ApplyMerchandiseTypePresenter. onCreate binds the views, then passes the
 * "key_title" and "key_merchandise_type" extras to presenter.getType. The view methods below are
 * this activity's side of that exchange. A chosen value goes back to the caller under
 * "key_return_content" with RESULT_OK. It arrives either directly through returnSelection, or
 * through onActivityResult when showOptions has opened a nested instance of this activity.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.ApplyMerchandiseTypePresenter;
import com.ralrovik.wallet.ApplyMerchandiseTypeView;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.adapter.MerchantTypeAdapter;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.common.component.activity.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ApplyMerchandiseTypeActivity extends BaseActivity<ApplyMerchandiseTypePresenter, ApplyMerchandiseTypeView> implements ApplyMerchandiseTypeView {

    private MerchantTypeAdapter adapter;

    @BindView(R.id.prompt_layout)
    LinearLayout mProjectLayout;
    @BindView(R.id.merchandise_view)
    View mMerchandiseView;
    @BindView(R.id.merchandise_type_listview)
    ListView mListView;

    @Override
    protected Class<ApplyMerchandiseTypePresenter> getPresenterClass() {
        return ApplyMerchandiseTypePresenter.class;
    }

    /**
     * Calls overridePendingTransition right after finish() so the slide animation replaces the
     * default exit animation.
     */
    @Override
    public void finishWithSlideOut() {
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    public void returnSelection(String message) {
        Intent intent = new Intent();
        intent.putExtra("key_return_content", message);
        setResult(RESULT_OK, intent);
        finishWithSlideOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code used by showOptions. Only an OK result from that nested picker
        // is forwarded, and its value passes up unchanged, so a chain of nested pickers returns
        // the final choice one level at a time. On cancel, this screen stays open.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("key_return_content", data.getStringExtra("key_return_content"));
            setResult(RESULT_OK, intent);
            finishWithSlideOut();
        }
    }

    @Override
    public void showProjectTypes(String title, List<MerchantInfoBean.ProjectType> types) {
        // Each call builds a new adapter, given the presenter and the title, so the list is
        // replaced rather than added to.
        adapter = new MerchantTypeAdapter(this, presenter, title);
        mListView.setAdapter(adapter);
        adapter.addProjectTypes(types);
    }

    @Override
    public void loadTypeList() {
        // Both load methods show prompt_layout, hide merchandise_view, and pass the "key_values"
        // list to the presenter; they differ only in which presenter method they call.
        mProjectLayout.setVisibility(View.VISIBLE);
        mMerchandiseView.setVisibility(View.GONE);
        presenter.getTypeContent((List) getIntent().getSerializableExtra("key_values"));
    }

    @Override
    public void loadProjectList() {
        mProjectLayout.setVisibility(View.VISIBLE);
        mMerchandiseView.setVisibility(View.GONE);
        presenter.getProjectContent((List) getIntent().getSerializableExtra("key_values"));
    }

    @Override
    public void showOptions(List<String> options, String title) {
        // Opens another instance of this activity with "value_type_merchandise" as its type and
        // the options as "key_values"; its answer comes back in onActivityResult under 4097. The
        // cast needs options to be a Serializable list such as ArrayList.
        Intent intent = new Intent(this, ApplyMerchandiseTypeActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_merchandise_type", "value_type_merchandise");
        intent.putExtra("key_values", (Serializable) options);
        startActivityForResult(intent, 4097);
    }

    @Override
    public void showPickerItems(String title, List<String> strings) {
        // Like showProjectTypes, but fills a fresh adapter with plain strings instead of project
        // types.
        adapter = new MerchantTypeAdapter(this, presenter, title);
        mListView.setAdapter(adapter);
        adapter.setStringItems(strings);
    }

    @Override
    public void setTitle(String title) {
        setCenterTitle(title);
    }

    @Override
    protected Class<ApplyMerchandiseTypeView> getModelClass() {
        return ApplyMerchandiseTypeView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_merchandise_type);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, so any view method the presenter calls in response finds
        // the fields already bound.
        presenter.getType(getIntent().getStringExtra("key_title"), getIntent().getStringExtra("key_merchandise_type"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
