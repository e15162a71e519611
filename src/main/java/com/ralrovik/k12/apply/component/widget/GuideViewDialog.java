/*
 * Builds a full-screen, step-by-step guide dialog from one inflated layout that holds four page
 * containers. Each page's button hides that page and makes the next one visible, so the user steps
 * through the pages in the fixed order one to four. The last page's button hands the dialog to the
 * finish listener when one is set, leaving dismissal to it, and otherwise dismisses the dialog
 * itself. The window is stretched to match the parent in both directions and given a transparent
 * background.
 */
package com.ralrovik.k12.apply.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrovik.wallet.R;

/**
 * @describe User guide view
 */

public class GuideViewDialog extends Dialog {

    private Context mContext;

    /**
     * Uses the dialog style resource as the theme.
     */
    public GuideViewDialog(Context context) {
        this(context, R.style.dialog);
    }

    public GuideViewDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Collects the context and an optional finish listener; each call to create() inflates a fresh
     * layout, wires its buttons and returns a new dialog.
     */
    public static class GuideViewBuilder {
        private Context mContext;
        /**
         * No setter changes this field, so dialogs from this builder can always be cancelled with
         * the back key.
         */
        private boolean mCancelable = true;
        private OnFinishListener finishListener;

        public GuideViewBuilder(Context context) {
            mContext = context;
        }

        public GuideViewBuilder setFinishListener(OnFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }


        public GuideViewDialog create() {

            GradientDrawable gradientDrawableTrue = new GradientDrawable();
            gradientDrawableTrue.setShape(GradientDrawable.RECTANGLE);

            GradientDrawable gradientDrawableFalse = new GradientDrawable();
            gradientDrawableFalse.setShape(GradientDrawable.RECTANGLE);

            View view = LayoutInflater.from(mContext).inflate(R.layout
                    .guide_view_dialog_layout, null);

            final RelativeLayout one = (RelativeLayout) view.findViewById(R.id
                    .guide_view_one_rlyt);
            final RelativeLayout two = (RelativeLayout) view.findViewById(R.id
                    .guide_view_two_rlyt);
            final RelativeLayout three = (RelativeLayout) view.findViewById(R.id
                    .guide_view_three_rlyt);
            final RelativeLayout four = (RelativeLayout) view.findViewById(R.id
                    .guide_view_four_rlyt);

            ImageView oneBut = (ImageView) view.findViewById(R.id.guide_view_one_btn);
            ImageView twoBut = (ImageView) view.findViewById(R.id.guide_view_two_btn);
            ImageView threeBut = (ImageView) view.findViewById(R.id.guide_view_three_btn);
            ImageView fourBut = (ImageView) view.findViewById(R.id.guide_view_four_btn);

            // Final so the last button's click handler can pass it to the finish listener or
            // dismiss it.
            final GuideViewDialog dialog = new GuideViewDialog(mContext);
            dialog.setContentView(view);

            // The first three buttons only swap visibility between neighbouring pages and never
            // close the dialog.
            oneBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.VISIBLE);
                }
            });

            twoBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.VISIBLE);
                }
            });

            threeBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    three.setVisibility(View.GONE);
                    four.setVisibility(View.VISIBLE);
                }
            });

            fourBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open until the listener itself closes
                    // it.
                    if (finishListener != null) {
                        finishListener.onFinish(dialog);
                    } else {
                        // Avoids dismissing a dialog that is already gone.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.color.guide_view_color);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Applied after setContentView so the window fills the screen in both directions
            // rather than wrapping the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public interface OnFinishListener {
            void onFinish(Dialog dialog);
        }
    }
}
