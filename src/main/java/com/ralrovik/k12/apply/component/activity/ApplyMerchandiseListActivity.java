/*
 * Shows a list of merchandise items passed in the launching intent and returns the position of the
 * tapped row to the caller. onCreate sets the layout, binds mListView, sets the title, creates the
 * adapter and loads the list. That order matters: initAdapter needs the bound list view, and
 * initData needs the adapter. On a tap, the activity sets RESULT_OK with "merchandise_position"
 * and finishes with a slide animation.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.ExtendedView;
import com.ralrovik.wallet.NoopClearable;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.apply.component.adapter.ApplyMerchandiseListAdapter;
import com.ralrovik.k12.common.component.activity.BaseActivity;

import java.util.ArrayList;

public class ApplyMerchandiseListActivity extends BaseActivity<NoopClearable, ExtendedView> implements ExtendedView {

    @BindView(R.id.merchandise_list_view)
    ListView mListView;

    private ApplyMerchandiseListAdapter adapter;

    /**
     * The result holds only the row index, not the item, so the caller reads it against the list
     * it passed under "merchandise_list".
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent();
            mIntent.putExtra("merchandise_position", position);
            ApplyMerchandiseListActivity.this.setResult(RESULT_OK, mIntent);
            ApplyMerchandiseListActivity.this.finish();
            ApplyMerchandiseListActivity.this.overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
        }
    };

    private void initAdapter() {
        adapter = new ApplyMerchandiseListAdapter(ApplyMerchandiseListActivity.this);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setAdapter(adapter);
    }

    private void init() {
        // Uses the default title resource when StringUtil.isNull reports the
        // "merchandise_list_title" extra as empty; otherwise it shows the caller's text.
        String title = getIntent().getStringExtra("merchandise_list_title");
        if (StringUtil.isNull(title)) {
            setCenterTitle(R.string.apply_merchandise_list_title);
        } else {
            setCenterTitle(title);
        }
    }

    private void initData() {
        // A raw cast of the serializable extra; the element type is whatever the caller stored. If
        // the extra is absent, getSerializableExtra returns null and that null is handed to
        // setItems.
        ArrayList list = (ArrayList) getIntent().getSerializableExtra("merchandise_list");
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Class<NoopClearable> getPresenterClass() {
        return NoopClearable.class;
    }

    @Override
    protected Class<ExtendedView> getModelClass() {
        return ExtendedView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order below is required: bind before initAdapter uses mListView, and
        // initAdapter before initData uses the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_list);
        ButterKnife.bind(this);
        init();
        initAdapter();
        initData();
    }
}
