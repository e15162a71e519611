/*
 * Image view that draws its drawable in one of two shapes within the padding. In circle mode it
 * draws a circle with an optional border ring; otherwise it stretches the image into a rounded
 * rectangle. Styleable attributes set the radius, circle mode, border width and color, and
 * android:src is decoded as a fallback bitmap for a null drawable. Each onDraw turns the drawable
 * into a bitmap and fits it to the content box. It then masks it on a fresh ARGB_8888 bitmap with
 * SRC_IN, so only pixels inside the shape remain.
 */
package com.ralrovik.k12.common.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralrovik.wallet.R;

public class CornerImageView extends AppCompatImageView {

    private float cornerRadius;
    private Paint bitmapPaint;
    private Paint maskPaint;
    private boolean circleMode;
    private float borderWidth;
    private int borderColor;
    /**
     * Null unless borderWidth > 0; onDraw uses it only under that same check.
     */
    private Paint borderPaint;
    private Bitmap sourceBitmap;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.cornerImageView);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styleable indexes are read by position: 3 gives cornerRadius, 0 circleMode, 1
        // borderWidth and 2 borderColor. These positions must match the attribute order of the
        // styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyleAttr, 0);
        
        cornerRadius = a.getDimension(3, 0);
        circleMode = a.getBoolean(0, false);
        borderWidth = a.getDimension(1, 0);
        borderColor = a.getColor(2, Color.BLACK);
        if (borderWidth > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
        
        // Reads the raw android:src resource id from the XML. Missing attrs or a missing attribute
        // give 0, and then no fallback bitmap is decoded.
        int imageResId = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (imageResId != 0) {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        }
        a.recycle();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
    }
    
    /**
     * Draws an opaque disc of diameter min(w, h), then draws src with SRC_IN so only the part over
     * the disc remains. src is centred with integer division: a 200x100 bitmap in a 100x100 target
     * is drawn at x -50, which keeps its middle.
     */
    private Bitmap cropCircle(Bitmap src, int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        c.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(src, (w - src.getWidth())/2, (h - src.getHeight()) / 2, paint);

        return target;
    }
    
    /**
     * Applies the same masking over a full-size rounded rectangle. src is drawn at the origin, so
     * it must already be w by h; onDraw stretches it first to make sure of this.
     */
    private Bitmap cropRoundRect(Bitmap src, int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        c.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(src, 0, 0, paint);

        return target;
    }

    /**
     * A null drawable falls back to the android:src bitmap, which may itself be null. Other
     * drawables are rasterized at their intrinsic size, with at least one pixel per side.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return sourceBitmap != null ? sourceBitmap : null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Scales each axis on its own and ignores the aspect ratio. For example, 50x100 into 100x100
     * scales x by 2 and y by 1.
     */
    private Bitmap stretchBitmap(Bitmap bm, int w, int h) {
        int oldW = bm.getWidth();
        int oldH = bm.getHeight();
        float scaleWidth = ((float) w) / oldW;
        float scaleHeight = ((float) h) / oldH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, oldW, oldH, matrix, true);
    }

    /**
     * A bitmap smaller than the target in both dimensions is copied unscaled. Otherwise it is
     * scaled uniformly so its shorter side matches: 400x200 into 100x100 gives factor 0.5 and a
     * 200x100 result, whose centre cropCircle keeps.
     */
    private Bitmap centerCropBitmap(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int widthInset = (w - bw) / 2;
        int heightInset = (h - bh) / 2;
        // Both insets must be positive. A bitmap at least as large as the target in either
        // dimension takes the scaling branch.
        if (widthInset > 0 && heightInset > 0) {
            return Bitmap.createBitmap(bitmap, 0, 0, bw, bh, null, true);
        } else {
            float factor;
            if (bw > bh) {
                factor = ((float) h) / bh;
            } else {
                factor = ((float) w) / bw;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(factor, factor);
            return Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        // w and h are the content box: the canvas size minus the padding on each side.
        int w = canvas.getWidth() - left - getPaddingRight();
        int h = canvas.getHeight() - top - getPaddingBottom();
        Bitmap bm = drawableToBitmap(getDrawable());
        if (bm == null) {
            return;
        }
        if (circleMode) {
            Bitmap circleBm;
            if (borderWidth > 0) {
                // borderPaint keeps Paint's default fill style, so this draws a filled disc of
                // radius h/2. The image is then drawn inset by borderWidth and covers all but an
                // outer ring of that width. For example, 100x100 with a border of 4 leaves a 92x92
                // image area.
                canvas.drawCircle(left + w * 1f/2, top + h * 1f/2, h * 1f/2, borderPaint);
                // Compound assignment truncates fractional widths. A 2.5 px border moves top and
                // left by 2 but shrinks w and h by 5.
                top += borderWidth;
                left += borderWidth;
                w -= borderWidth * 2;
                h -= borderWidth * 2;
            }
            Bitmap croppedBitmap = centerCropBitmap(bm, w, h);
            circleBm = cropCircle(croppedBitmap, w, h);
            canvas.drawBitmap(circleBm, left, top, null);
        } else {
            // Round-rect mode stretches the image to fill the box exactly and does not use the
            // border settings.
            bm = stretchBitmap(bm, w, h);
            bm = cropRoundRect(bm, w, h);
            canvas.drawBitmap(bm, getPaddingLeft(), getPaddingTop(), null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so wrap_content receives the parent's available
        // size rather than the image size.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }
}
