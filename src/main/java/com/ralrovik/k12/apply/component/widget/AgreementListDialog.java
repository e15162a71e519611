/*
 * Shows a list of agreements in a title-less dialog. The dialog is anchored to the bottom of the
 * screen, dims what is behind it and uses a custom window animation. Once attached, it is
 * stretched to the full screen width. The constructor configures the window before initViews
 * inflates the layout, because a window feature must be requested before content is set. Tapping a
 * row hands the matching AgreementBean to the listener, if one is set, and then cancels the
 * dialog; the close image and a touch outside also cancel it.
 */
package com.ralrovik.k12.apply.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.mine.component.adapter.AgreementListAdapter;

import java.util.List;

/**
 * @describe Gather the list of protocols dialog
 */

public class AgreementListDialog extends Dialog {

    private ImageView closeButton;
    private ListView mListView;
    private TextView mTitleTxt;
    /**
     * Backs both the adapter and the item click handler, so a row's position indexes straight into
     * this list.
     */
    private List<AgreementBean> agreements;
    private AgreementListAdapter adapter;
    /**
     * Read only at click time, so it may be set after construction; while null, tapping a row just
     * closes the dialog.
     */
    private OnAgreementSelectedListener listener;

    public AgreementListDialog(Context context, List<AgreementBean> agreementBeans) {
        super(context);
        this.agreements= agreementBeans;
        setupWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.myDialogStyle);
        initViews();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Lets a touch outside the dialog close it, in addition to the close image and a row tap.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_wallet_agreement_list);

        closeButton = (ImageView) findViewById(R.id.dialog_exit_img);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }

        });

        mListView = (ListView) findViewById(R.id.agreement_list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onAgreementSelected(agreements.get(position));
                }
                // Runs whether or not a listener is set, so picking a row always closes the
                // dialog.
                cancel();
            }
        });

        mListView= (ListView) findViewById(R.id.agreement_list_view);
        mTitleTxt= (TextView) findViewById(R.id.dialog_title);
        adapter = new AgreementListAdapter(getContext(), agreements);
        mListView.setAdapter(adapter);

    }

    /**
     * Returns this so the call can be chained onto the constructor before show().
     */
    public AgreementListDialog setListener(OnAgreementSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 为了使dialog的宽度撑满屏幕
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Replaces the layout's width with the display width in pixels, e.g. 1080 on a
        // 1080-pixel-wide screen.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);

    }


    public interface OnAgreementSelectedListener {
        void onAgreementSelected(AgreementBean agreementItem);
    }
}
