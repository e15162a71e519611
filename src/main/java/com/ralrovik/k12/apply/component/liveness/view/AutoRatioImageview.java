/*
 * Measures an image view so that one side follows the size it is offered and the other follows a
 * ratio. The ratio comes from layout attributes, which only the two-argument constructor reads.
 * Without a ratio, the drawable's intrinsic proportions decide. With neither, the parent's normal
 * measurement applies.
 */
package com.ralrovik.k12.apply.component.liveness.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralrovik.wallet.R;

public class AutoRatioImageview extends AppCompatImageView {

    private float ratio = -1; // 0=0.0 -> 1=1.0
    private int ratioMode = 0; // 0:宽固定高自适应，1:高固定宽自适应

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .AutoRatioImageView);

        if (typedArray != null) {
            // Indexes 0 and 1 are the first two attributes of the styleable. When they are absent,
            // -1 and 0 keep the intrinsic-size and fixed-width defaults.
            ratio = typedArray.getFloat(0, -1);
            ratioMode = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        // A negative ratio means no ratio was set.
        if (ratio < 0) {
            if (getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            if (ratioMode == 0) {
                // Integer math: width 600 with a 300 by 200 drawable gives height 600*200/300 =
                // 400.
                height = width * intrinsicHeight / intrinsicWidth;
            } else {
                width = height * intrinsicWidth / intrinsicHeight;
            }
        } else {
            // Ratio is height over width: width 600 with ratio 0.5 gives height 300, and in the
            // other mode height 300 gives width 600.
            if (ratioMode == 0) {
                height = (int) (width * ratio);
            } else {
                width = (int) (height / ratio);
            }
        }
        // Both sizes come straight from the specs' sizes, whatever their mode.
        setMeasuredDimension(width, height);
    }
}
