/*
 * Draws an animated on/off switch on a canvas: a pill-shaped track and a round thumb that slides
 * and stretches between its ends. The state field takes four values: 1 is off, 4 is on, and 2 and
 * 3 are the in-between steps after a tap on an off or on switch. A touch release moves 1 to 2 or 4
 * to 3 and notifies the listener; the default listener then requests 4 or 1, which starts the
 * press and release animations. onSizeChanged derives all geometry from the view size, and onDraw
 * steps both animation progresses down each frame, redrawing until both reach zero.
 */
package com.ralrovik.k12.apply.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * @describe switch button
 */

public class SwitchView extends View {
    /**
     * Invoked from onTouchEvent after a release, with the view already in state 2 for onSwitchOn
     * or state 3 for onSwitchOff.
     */
    public interface OnStateChangedListener {
        /**
         * Switch to the open state
         */
        void onSwitchOn();

        /**
         * Switch to the off state
         */
        void onSwitchOff();
    }

    private final Paint paint = new Paint();
    private final Path trackPath = new Path(), thumbPath = new Path();
    private final RectF thumbBounds = new RectF();
    private RadialGradient thumbShadow;
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    /**
     * previousState holds the value before the last change, so computeThumbOffset can tell which
     * transition to animate.
     */
    private int state = 1, previousState = state;

    /**
     * All derived in onSizeChanged from the view size and zero until the first layout.
     */
    private float trackLeft, trackTop, trackRight, trackBottom, trackWidth, trackHeight,
            trackOffsetY, trackPadTop, trackPadBottom,
            centerX, centerY, scaleFactor;
    private float thumbDiameter, thumbRadius, thumbMinX, thumbMaxX,
            thumbStartX, thumbMidLeftX, thumbMidRightX, thumbEndX, thumbStretch;
    private float borderWidth;

    /**
     * Both run from 1 down to 0 in steps of 0.1 per frame in onDraw; pressProgress drives the
     * track fill and releaseProgress drives the thumb.
     */
    private float pressProgress, releaseProgress;
    private int mWidth;
    private int mHeight;
    /**
     * The default listener completes a tap by requesting the final state, so 2 leads to 4 and 3
     * leads to 1. A listener set later replaces it; unless that listener calls setState, the view
     * stays in 2 or 3, where it ignores touches.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {

        @Override
        public void onSwitchOn() {
            requestState(4);
        }

        @Override
        public void onSwitchOff() {
            requestState(1);
        }
    };

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Keeps the prior state for the animation and schedules a redraw; postInvalidate may be called
     * from any thread.
     */
    private void updateState(int newState) {
        previousState = state;
        state = newState;
        postInvalidate();
    }

    /**
     * Accepts only the final states 1 and 4 and ignores any other value. The track animation
     * restarts only when the colour side changes: after a tap on an off switch previousState is 1,
     * so requesting 4 sets pressProgress. The thumb animation always restarts.
     */
    private synchronized void requestState(int newState) {
        if (newState == 4 || newState == 1) {
            if ((newState == 4 && (previousState == 1 ||
                    previousState == 2)) ||
                    (newState == 1 && (previousState == 4 ||
                            previousState == 3))) {
                pressProgress = 1.0f;
            }

            releaseProgress = 1.0f;

            updateState(newState);
        }
    }

    /**
     * The left half stays at the start while the right half moves right by thumbStretch * ratio,
     * about 11.2 pixels for a 200-pixel-wide view. Ratio 1 gives an elongated thumb and ratio 0 a
     * round one.
     */
    private void buildThumbPath(float ratio) {
        thumbPath.reset();
        thumbBounds.left = thumbMinX + borderWidth / 2;
        thumbBounds.right = thumbMaxX - borderWidth / 2;
        // Build left half of thumb
        thumbPath.arcTo(thumbBounds, 90, 180);

        thumbBounds.left = thumbMinX + thumbStretch
                * ratio + borderWidth / 2;
        thumbBounds.right = thumbMaxX + thumbStretch
                * ratio - borderWidth / 2;
        // Build right half of thumb
        thumbPath.arcTo(thumbBounds, 270, 180);

        thumbPath.close();
    }

    /**
     * Chooses the path from the change in state. For example, going from 2 to 4 gives a difference
     * of 2, and x moves from thumbMidLeftX to thumbEndX as ratio falls from 1 to 0. A difference
     * of 0 pins the thumb to the end for state 4 and to the start otherwise, and a difference of 3
     * or -3 covers a direct jump between 1 and 4. The returned offset is measured from
     * thumbStartX.
     */
    private float computeThumbOffset(float ratio) {
        float x = 0;

        switch (state - previousState) {
            case 1:
                if (state == 2) {
                    x = thumbMidLeftX - (thumbMidLeftX - thumbStartX)
                            * ratio;
                } else if (state == 4) {
                    x = thumbEndX - (thumbEndX - thumbMidRightX)
                            * ratio;
                }
                break;

            case -1:
                if (state == 3) {
                    x = thumbMidRightX + (thumbEndX - thumbMidRightX)
                            * ratio;
                } else if (state == 1) {
                    x = thumbStartX + (thumbMidLeftX - thumbStartX) * ratio;
                }
                break;

            case 2:
                if (state == 4) {
                    x = thumbEndX - (thumbEndX - thumbMidLeftX) * ratio;
                } else if (state == 3) {
                    x = thumbMidRightX - (thumbMidRightX - thumbStartX)
                            * ratio;
                }
                break;

            case -2:
                if (state == 1) {
                    x = thumbStartX + (thumbMidRightX - thumbStartX) * ratio;
                } else if (state == 2) {
                    x = thumbMidLeftX + (thumbEndX - thumbMidLeftX) * ratio;
                }
                break;

            case 0:
                x = state == 4 ? thumbEndX : thumbStartX;
                break;

            case -3:
                x = thumbStartX + (thumbEndX - thumbStartX) * ratio;
                break;

            case 3:
                x = thumbEndX - (thumbEndX - thumbStartX) * ratio;
                break;
        }

        return x - thumbStartX;
    }

    /**
     * Get switch button status
     */
    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // States 4 and 3 use the on colours, so the colour changes only once the final state is
        // set, not at the moment of the tap.
        boolean currentState = state == 4 || state == 3;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentState ? 0xFF078FFF : 0xFFe3e3e3);
        canvas.drawPath(trackPath, paint);

        // Each frame takes 0.1 off each progress value, clamped at 0, so an animation lasts about
        // ten frames.
        pressProgress = pressProgress - .1f > 0 ? pressProgress - .1f : 0;
        releaseProgress = releaseProgress - .1f > 0 ? releaseProgress - .1f : 0;

        // With factor 2 the interpolator raises its input to the fourth power, e.g. 0.5 becomes
        // 0.0625, so the ratios fall fast at first and ease out near zero.
        float pressRatio = interpolator.getInterpolation(pressProgress);
        float releaseRatio = interpolator.getInterpolation(releaseProgress);

        // A white copy of the track is drawn scaled around a point shifted toward the thumb's end.
        // When on, its scale shrinks to 0 and the blue track shows; when off, it grows to
        // scaleFactor, leaving a thin grey rim around the white fill.
        float scale = (currentState ? pressRatio : (1f - pressRatio)) * scaleFactor;
        float translate = (currentState ? (1f - pressRatio) : pressRatio) * (thumbEndX +
                thumbRadius - centerX);
        canvas.save();
        canvas.scale(scale, scale, centerX + translate, centerY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(trackPath, paint);
        canvas.restore();


        canvas.save();
        // Shifts the thumb along its path and down by trackOffsetY, so this first, dark fill
        // appears as a shadow below the thumb.
        canvas.translate(computeThumbOffset(releaseRatio), trackOffsetY);
        boolean invert = state ==  3 || state == 2;
        // In states 2 and 3 the stretch grows as releaseRatio falls, so the thumb becomes
        // elongated; in states 1 and 4 it relaxes back to round.
        buildThumbPath(invert ? 1 - releaseRatio : releaseRatio);
        float c = thumbDiameter / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(thumbShadow);
        canvas.drawPath(thumbPath, paint);
        paint.setShader(null);

        // Undoes the vertical shift, then draws the white thumb slightly smaller with a border
        // half as thick as borderWidth.
        canvas.translate(0, -trackOffsetY);
        canvas.scale(0.98f, 0.98f, c, c);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth / 2);
        paint.setColor(currentState ? 0xFF078FFF : 0xFFbfbfbf);
        canvas.drawPath(thumbPath, paint);
        canvas.restore();

        // Clears colour, style, stroke width and shader so the next frame starts from a fresh
        // paint.
        paint.reset();

        // Keeps requesting frames until both animations have reached zero.
        if (pressProgress > 0 || releaseProgress > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always 65% of the given width, e.g. 200 wide gives 130 high; the height
        // spec is not read.
        setMeasuredDimension(width, (int) (width * 0.65f));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth,
                                 int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mWidth = width;
        mHeight = height;

        // Worked example for a 200 by 130 view: trackBottom is 118.3, trackOffsetY 11.7,
        // thumbDiameter 118.3, thumbRadius about 56.19, borderWidth about 5.92, thumbEndX 81.7 and
        // scaleFactor 0.95.
        trackLeft = trackTop = 0;
        trackRight = mWidth;
        trackBottom = (mHeight * 0.91f);
        trackWidth = trackRight - trackLeft;
        trackHeight = trackBottom - trackTop;

        centerX = (trackRight + trackLeft) / 2f;
        centerY = (trackBottom + trackTop) / 2f;
        trackOffsetY = mHeight - trackBottom;

        trackPadTop = 0;
        thumbMinX = thumbStartX = thumbMidLeftX = 0;
        thumbMaxX = trackPadBottom = trackBottom;
        thumbDiameter = thumbMaxX - thumbMinX;
        thumbRadius = ((trackBottom - trackTop) / 2f) * .95f;
        thumbStretch = thumbRadius * 0.2f;
        borderWidth = ((trackBottom - trackTop) / 2f - thumbRadius) * 2;
        thumbEndX = trackWidth - thumbDiameter;
        thumbMidRightX = thumbEndX - thumbStretch;
        scaleFactor = 1f - borderWidth / trackHeight;

        // Two half circles with a diameter of trackBottom, one at each end, are joined by close()
        // to form the pill-shaped track.
        RectF r = new RectF(trackLeft, trackTop, trackBottom, trackBottom);
        trackPath.arcTo(r, 90, 180);
        r.left = trackRight - trackBottom;
        r.right = trackRight;
        trackPath.arcTo(r, 270, 180);
        trackPath.close();

        thumbBounds.left = thumbMinX;
        thumbBounds.right = thumbMaxX;
        thumbBounds.top = trackPadTop + borderWidth / 2;
        thumbBounds.bottom = trackPadBottom - borderWidth / 2;

        // The shadow fades from opaque black at the thumb's centre to transparent at its edge.
        thumbShadow = new RadialGradient(thumbDiameter / 2,
                thumbDiameter / 2, thumbDiameter / 2, 0xFF000000, 0x00000000,
                Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are passed on untouched while the switch is in state 2 or 3, or while both
        // animations are still running.
        if ((state != 4 && state != 1)
                || pressProgress * releaseProgress != 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what lets the view receive the later up or cancel.
                return true;

            // A release and a cancel both toggle the switch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                previousState = state;

                if (state == 1) {
                    updateState(2);
                } else if (state == 4) {
                    updateState(3);
                }

                releaseProgress = 1.0f;
                invalidate();
                if (stateListener != null) {
                    if (state == 2) {
                        stateListener.onSwitchOn();
                    } else if (state == 3) {
                        stateListener.onSwitchOff();
                    }
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Set switch button listener
     *
     * @param listener
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Rejects null with IllegalArgumentException, so the field always holds a listener.
        if (listener != null) {
            stateListener = listener;
        } else {
            throw new IllegalArgumentException("empty listener");
        }
    }

    /**
     * Set switch button to open or off state
     *
     * @param state
     */
    public void setState(boolean state) {
        // Jumps straight to 4 or 1 without restarting either animation progress and without
        // notifying the listener.
        updateState(state ? 4 : 1);
    }
}
