/*
 * Draws a timed loading animation as a custom Android view: a filled circle with an icon, an inner
 * ring and a segmented outer ring that fade in, spin and shrink away in phases. The constructor
 * converts dp sizes to pixels and pre-scales two icons. onSizeChanged lays out the three
 * rectangles and sets up the paints, and its invalidate starts the draw loop. Each onDraw picks a
 * phase from elapsedTime, draws it, advances the clock by 20 and invalidates again until the clock
 * passes 2000 * mSpeed, then calls the finish callback. Setting status 17 moves the loop into its
 * closing phases.
 */
package com.ralrovik.k12.common.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ralrovik.wallet.R;

public class CircleLoadingView extends View {
    private final Paint mCirclePaint = new Paint();
    private final Paint ringPaint = new Paint();
    private final Paint outerRingPaint = new Paint();
    private final Paint bitmapPaint = new Paint();
    private float rotation = 0; // 旋转角度
    private int radius; // 圆的半径
    private int ringWidth; // 第一个圈的宽度
    private int outerRingWidth; // 第二个圈的宽度
    private int gapWidth; // 间隙宽度
    private float mSpeed;
    private int circleColor;
    private int ringColor;
    private int outerRingColor;
    /**
     * Degrees added to rotation per frame in the four-arc phases after dividing by mSpeed; the
     * eight-arc phase adds half of that.
     */
    private float rotateStep;
    /**
     * Assigned only in layoutRects, so these stay null until the first onSizeChanged.
     */
    private RectF circleRect;
    private RectF ringRect;
    private RectF outerRingRect;
    /**
     * Animation clock advanced by 20 per drawn frame; every phase boundary in onDraw is a fixed
     * number times mSpeed, so mSpeed 2 makes each phase take twice as many frames.
     */
    private long elapsedTime;
    /**
     * Makes the jump to the closing phase happen once, so later frames with status 17 advance from
     * there instead of resetting.
     */
    private boolean started;
    private LoadingDialog.OnLoadingFinishListener callback;
    private Bitmap icon01Bitmap;
    private Bitmap icon02Bitmap;
    // 9: loading, 16: held at the end of the loading phase, 17: finishing
    private int viewStatus;

    /**
     * Pixel sizes are truncated to int. The bitmaps are scaled from radius and ringWidth, so those
     * must be assigned before the two loads, as they are here.
     */
    public CircleLoadingView(Context context, int radiusInDp, int strokeWidthInDp, int outerRingWidthInDp, int gapWidthInDp, float speed, int middleCircleColor, int innerRingColor, int outerRingColor, float rotateAngle, LoadingDialog.OnLoadingFinishListener callback) {
        super(context);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusInDp, metrics);
        this.ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidthInDp, metrics);
        this.outerRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outerRingWidthInDp, metrics);
        this.gapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gapWidthInDp, metrics);
        this.mSpeed = speed;
        this.circleColor = middleCircleColor;
        this.ringColor = innerRingColor;
        this.outerRingColor = outerRingColor;
        this.rotateStep = rotateAngle;
        this.callback = callback;
        icon02Bitmap = loadScaledBitmap(R.drawable.common_icon_loading_view_02);
        icon01Bitmap = loadScaledBitmap(R.drawable.common_icon_loading_view_01);
        viewStatus = 9;
    }

    private Bitmap loadScaledBitmap(int resId) {
        Bitmap originalBmp = BitmapFactory.decodeResource(getResources(), resId);
        int height = originalBmp.getHeight();
        // Scales the icon so its height equals 2 * (radius + ringWidth), the side of ringRect when
        // the circle is not clipped; e.g. radius 60 px, ringWidth 6 px and a 264 px source give
        // 132 / 264 = 0.5.
        float scaleRatio = 2 * (radius + ringWidth) / (float) height;
        return scaleBitmap(originalBmp, scaleRatio);
    }

    private Bitmap scaleBitmap(Bitmap originalBmp, float scaleRatio) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        return Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth(), originalBmp.getHeight(), matrix, true);
    }

    private void layoutRects(int w, int h) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The circle's diameter is 2 * radius unless the padded content area is smaller in either
        // direction, in which case it shrinks to fit.
        int circleSize = Math.min(Math.min(w - paddingLeft - paddingRight, h - paddingBottom - paddingTop), radius * 2);
        // Centres the square in the padded area: a 200 px wide view with 10 px padding each side
        // and a 120 px circle gives sx = 10 + (180 - 120) / 2 = 40.
        int sx = paddingLeft + (w - paddingLeft - paddingRight - circleSize) / 2;
        int sy = paddingTop + (h - paddingTop - paddingBottom - circleSize) / 2;
        this.circleRect = new RectF(sx, sy, sx + circleSize, sy + circleSize);
        this.ringRect = new RectF(sx - ringWidth, sy - ringWidth, sx + circleSize + ringWidth, sy + circleSize + ringWidth);
        // The outer rect sits ringWidth + gapWidth outside the circle's square, so when the circle
        // fills the content area the rings reach into the padding or past it.
        this.outerRingRect = new RectF(sx - (ringWidth + gapWidth), sy - (ringWidth + gapWidth), sx + circleSize + (ringWidth + gapWidth), sy + circleSize + (ringWidth + gapWidth));
    }

    private void initPaints() {
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setAntiAlias(true);

        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        // Both rings are stroked, not filled, so the stroke width sets their thickness around each
        // rect's edge.
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        outerRingPaint.setColor(outerRingColor);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(outerRingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Status 17 moves the clock once to 1720 * mSpeed, inside the ring fade-out phase,
        // skipping whatever loading time remains.
        if (viewStatus == 17 && !started) {
            elapsedTime = (long) (1720 * mSpeed);
            started = true;
        }

        if (elapsedTime >= 0 && elapsedTime <= 200 * mSpeed) {
            // Alpha rises from 55 at elapsed 0 to 255 at 200 * mSpeed; e.g. elapsed 100 with
            // mSpeed 1 gives 155.
            int alpha = (int) (55 + elapsedTime / mSpeed);
            mCirclePaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaint);
            bitmapPaint.setAlpha(alpha);
            // At alpha 0 the scale would be zero and createBitmap would be asked for an empty
            // bitmap, so the icon is skipped.
            if (alpha != 0) {
                // Shrinks icon01 by alpha / 255 and offsets it by half the lost width and height
                // so it stays centred on its full-size spot; at alpha 127 the scale is about 0.5
                // and the offset about a quarter of the bitmap.
                Bitmap scaledBmp = scaleBitmap(icon01Bitmap, alpha / 255f);
                float sx = (ringRect.left + icon01Bitmap.getWidth() * ((1 - alpha / 255f) / 2));
                float sy = ringRect.top + (1 - alpha / 255f) / 2 * icon01Bitmap.getHeight();
                canvas.drawBitmap(scaledBmp, sx, sy, bitmapPaint);
            }
        } else if (elapsedTime > 200 * mSpeed && elapsedTime <= 1700 * mSpeed) {
            // Circle and icon02 stay opaque while the rings are layered in by nested time windows;
            // between 200 and 300 times mSpeed no ring is drawn.
            mCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaint);
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(icon02Bitmap, ringRect.left, ringRect.top, bitmapPaint);

            if (elapsedTime > 300 * mSpeed && elapsedTime <= 400 * mSpeed) {
                // Inner ring fades from alpha 155 to 255 over 100 * mSpeed.
                int alpha = (int) (155 + (elapsedTime - 300 * mSpeed) / mSpeed);
                ringPaint.setAlpha(alpha);
                canvas.drawArc(circleRect, 0, 360, false, ringPaint);
            } else if (elapsedTime > 400 * mSpeed && elapsedTime <= 1700 * mSpeed) {
                ringPaint.setAlpha(255);
                canvas.drawArc(circleRect, 0, 360, false, ringPaint);

                if (elapsedTime > 500 * mSpeed && elapsedTime <= 600 * mSpeed) {
                    // Outer ring fades in the same way, then stays whole until 700 * mSpeed.
                    int outerAlpha = (int) (155 + (elapsedTime - 500 * mSpeed) / mSpeed);
                    outerRingPaint.setAlpha(outerAlpha);
                    canvas.drawArc(outerRingRect, 0, 360, false, outerRingPaint);
                } else if (elapsedTime > 600 * mSpeed && elapsedTime <= 700 * mSpeed) {
                    outerRingPaint.setAlpha(255);
                    canvas.drawArc(outerRingRect, 0, 360, false, outerRingPaint);
                } else if (elapsedTime > 700 * mSpeed && elapsedTime <= 800 * mSpeed) {
                    outerRingPaint.setAlpha(255);
                    // 八段22.5度的弧，间隔22.5度
                    canvas.drawArc(outerRingRect, rotation, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 45, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 90, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 135, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 180, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 225, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 270, 22.5f, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 315, 22.5f, false, outerRingPaint);
                    // Rotation is never wrapped back to 0 and keeps growing for the rest of the
                    // animation.
                    rotation = rotation + rotateStep / (2f * mSpeed);
                } else if (elapsedTime > 800 * mSpeed && elapsedTime <= 1700 * mSpeed) {
                    outerRingPaint.setAlpha(255);
                    // 四段45度的弧，间隔45度
                    canvas.drawArc(outerRingRect, rotation, 45, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 90, 45, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 180, 45, false, outerRingPaint);
                    canvas.drawArc(outerRingRect, rotation + 270, 45, false, outerRingPaint);
                    // This branch also runs on every held frame under status 16: the clock stays
                    // at its last loading value while rotation keeps advancing, so the arcs keep
                    // spinning.
                    rotation = rotation + rotateStep / (mSpeed);
                }

            }

        } else if (elapsedTime > 1700 * mSpeed && elapsedTime <= 1800 * mSpeed && viewStatus == 17) {
            // Ring fade-out phase, reached only after status 17, with just two opposite 45-degree
            // arcs of the outer ring left.
            mCirclePaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaint);
            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(icon02Bitmap, ringRect.left, ringRect.top, bitmapPaint);

            // Fades from 255 at 1700 * mSpeed to 155 at 1800 * mSpeed; with mSpeed 1 the first
            // frame after the jump, 1720, gives 155 + 80 = 235.
            int alpha = (int) (155 + (1800 * mSpeed - elapsedTime) / mSpeed);
            ringPaint.setAlpha(alpha);
            canvas.drawArc(circleRect, 0, 360, false, ringPaint);

            outerRingPaint.setAlpha(255);
            canvas.drawArc(outerRingRect, rotation, 45, false, outerRingPaint);
            canvas.drawArc(outerRingRect, rotation + 180, 45, false, outerRingPaint);
            rotation = rotation + rotateStep / (mSpeed);

        } else if (elapsedTime > 1800 * mSpeed && elapsedTime <= 2000 * mSpeed && viewStatus == 17) {
            // Alpha is 200 at 1800 * mSpeed and falls to 0 at 2000 * mSpeed while the radius
            // shrinks linearly to 0; with mSpeed 1, elapsed 1900 gives alpha 100 and half the
            // radius.
            int alpha = (int) (2000 - elapsedTime / mSpeed);
            int newRadius = (int) (radius * (2000 * mSpeed - elapsedTime) / (200 * mSpeed));
            mCirclePaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, newRadius, mCirclePaint);
            bitmapPaint.setAlpha(alpha);
            if (alpha != 0) {
                Bitmap scaledBmp = scaleBitmap(icon01Bitmap, alpha / 255f);
                float sx = (ringRect.left + icon01Bitmap.getWidth() * ((1 - alpha / 255f) / 2));
                float sy = ringRect.top + (1 - alpha / 255f) / 2 * icon01Bitmap.getHeight();
                canvas.drawBitmap(scaledBmp, sx, sy, bitmapPaint);
            }
        }
        // Inside the loading range, any status other than 17 is forced back to 9. An outside 16
        // therefore has no lasting effect before the last frame of the range.
        if (elapsedTime > 0 && elapsedTime + 20 <= 1700 * mSpeed) {
            viewStatus = 9;
        } else if (elapsedTime <= 1700 * mSpeed && elapsedTime + 20 > 1700 * mSpeed && viewStatus != 17) {
            viewStatus = 16;
        }
        // Status 16 is the only case that stops the clock; the invalidate below still runs, so
        // frames keep coming.
        if (viewStatus != 16) {
            elapsedTime += 20; // 每帧推进20
        }
        // Past 2000 * mSpeed no further frame is scheduled and completion is reported through the
        // callback.
        if (elapsedTime <= 2000 * mSpeed) {
            invalidate(); // 重新绘制View，继续下一次动画
        } else {
            callback.onLoadingFinish();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size spans the outer ring: e.g. radius 30, ringWidth 4, outerRingWidth 3 and
        // gapWidth 5 px give 84 px plus padding.
        int desiredWidth = (radius + ringWidth + outerRingWidth + gapWidth) * 2 + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (radius + ringWidth + outerRingWidth + gapWidth) * 2 + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            widthSize = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            widthSize = Math.min(desiredWidth, widthSize);
        } else {
            // Be whatever you want
            widthSize = desiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            heightSize = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            heightSize = Math.min(desiredHeight, heightSize);
        } else {
            // Be whatever you want
            heightSize = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rects depend on the final size and padding, so they are rebuilt on each size change,
        // before the invalidate that starts the self-repeating draw loop; onDraw changes only the
        // paints' alpha.
        layoutRects(w, h);
        initPaints();
        invalidate();
    }

    /**
     * Setting 17 makes the next onDraw jump to the closing phase and run on to the finish
     * callback; the loading branches assign 9 and 16 themselves.
     */
    public void setViewStatus(int statusCode) {
        this.viewStatus = statusCode;
    }

}
