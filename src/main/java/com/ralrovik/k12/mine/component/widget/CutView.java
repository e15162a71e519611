/*
 * Draws a crop frame over the view: four rectangles in the mask color cover everything outside the
 * frame, and an icon is drawn centered on each frame corner. Every layout pass resets the frame to
 * a centered square whose side is 0.8 of the view width. Those starting edges also become the
 * outer limits, and 0.2 of the width is the smallest side allowed. A touch near a corner starts
 * dragging that corner. Each move shifts the two edges meeting there by the clamped finger
 * movement, updates the matching mask edges and redraws. getCutIconRect exposes the current frame
 * inset by the icon radius.
 */
package com.ralrovik.k12.mine.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralrovik.wallet.R;

public class CutView extends View {
    private Paint maskPaint;//着色画笔
    private float frameSize;//取景框的初始尺寸为视图宽的0.8
    private float frameMinSize;//取景框的最小尺寸为视图宽的0.2

    private float topMaskLeft;//上方蒙版的左上x轴坐标
    private float topMaskTop;//上方蒙版的左上y轴坐标
    private float topMaskRight;//上方蒙版的右下x轴坐标
    private float frameTop;//取景框的上边缘y轴坐标

    private float leftMaskLeft;//左侧蒙版的左上x轴坐标
    private float leftMaskTop;//左侧蒙版的左上y轴坐标
    private float frameLeft;//取景框的左边缘x轴坐标
    private float frameBottom;//取景框的下边缘y轴坐标

    private float frameRight;//取景框的右边缘x轴坐标
    private float rightMaskTop;//右侧蒙版的左上y轴坐标
    private float rightMaskRight;//右侧蒙版的右下x轴坐标
    private float rightMaskBottom;//右侧蒙版的右下y轴坐标

    private float bottomMaskLeft;//下方蒙版的左上x轴坐标
    private float bottomMaskTop;//下方蒙版的左上y轴坐标
    private float bottomMaskRight;//下方蒙版的右下x轴坐标
    private float bottomMaskBottom;//下方蒙版的右下y轴坐标

    /**
     * Last accepted touch point. After each move it takes the clamped point, so each delta is
     * measured from where the edge last stopped.
     */
    private float downX;
    private float downY;

    private float moveX;
    private float moveY;

    private float deltaX;//手指滑动距离在x轴上的位移
    private float deltaY;//手指滑动距离在y轴上的位移

    private int iconBgColor;//icon的背景颜色
    private Paint bitmapPaint;
    private Bitmap iconBitmap;//icon图片
    /**
     * A length in pixels, not dp, so the drawn icon is 28 pixels wide at any screen density.
     */
    private final int iconRadius = 14;//icon半径:icon直径为28

    /**
     * Set equal to the starting frame edges, so a drag can shrink the frame and widen it again,
     * but never beyond the starting square.
     */
    private float frameLeftLimit;//取景框左边缘位置限制x轴坐标
    private float frameRightLimit;//取景框右边缘位置限制x轴坐标
    private float frameTopLimit;//取景框上边缘位置限制y轴坐标
    private float frameBottomLimit;//取景框下边缘位置限制y轴坐标

    private boolean touchEnabled = true;//设置点击事件的开关

    /**
     * At most one is set per gesture, by the first matching branch of ACTION_DOWN; ACTION_UP
     * clears them all.
     */
    private boolean draggingTopLeft = false;//是否在拖动取景框的左上角
    private boolean draggingTopRight = false;//是否在拖动取景框的右上角
    private boolean draggingBottomLeft = false;//是否在拖动取景框的左下角
    private boolean draggingBottomRight = false;//是否在拖动取景框的右下角

    private RectF mRectF = new RectF();

    public CutView(Context context) {
        super(context);

    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //初始化各矩形的初始尺寸
    private void initLayout() {

        //mask1/mask2/mask3/mask4的绘制
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        iconBgColor = getResources().getColor(R.color.color_cut_head_icon_bg);
        maskPaint.setColor(iconBgColor);

        //icon的绘制
        bitmapPaint = new Paint();
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cut_icon_point);

        //取景宽高为0.8
        frameMinSize = getWidth() * 0.2f;
        // For a 1080x1920 view: frameSize 864 and frameMinSize 216. The frame then spans x 108 to
        // 972 and y 528 to 1392, and these same values become the four limits.
        frameSize = getWidth() * 0.8f;

        //取景框左右边界的x轴坐标限制
        frameLeftLimit = getWidth() * 0.5f - frameSize * 0.5f;
        frameRightLimit = getWidth() * 0.5f + frameSize * 0.5f;

        //取景框上下边界的y轴坐标限制
        frameTopLimit = getHeight() * 0.5f - frameSize * 0.5f;
        frameBottomLimit = getHeight() * 0.5f + frameSize * 0.5f;

        //mask1上方灰色蒙版的尺寸
        topMaskLeft = 0;
        topMaskTop = 0;
        topMaskRight = getWidth();
        frameTop = getHeight() * 0.5f - frameSize * 0.5f;

        //mask2左侧灰色蒙版的尺寸
        leftMaskLeft = 0;
        // The left and right masks span only frameTop to frameBottom, so they fill the band beside
        // the frame without overlapping the top and bottom masks.
        leftMaskTop = frameTop;
        frameLeft = getWidth() * 0.5f - frameSize * 0.5f;
        frameBottom = getHeight() * 0.5f + frameSize * 0.5f;

        //mask3右侧灰色蒙版的尺寸
        frameRight = getWidth() * 0.5f + frameSize * 0.5f;
        rightMaskTop = frameTop;
        // The top, right and bottom masks all reach the full view width.
        rightMaskRight = topMaskRight;
        rightMaskBottom = frameBottom;

        //mask4下方灰色蒙版的尺寸
        bottomMaskLeft = 0;
        bottomMaskTop = frameBottom;
        bottomMaskRight = topMaskRight;
        bottomMaskBottom = getHeight();

    }

    //返回icon中心围绕成的矩形框
    public RectF getCutIconRect() {
        // bottomMaskTop moves together with frameBottom in every drag, so this is the frame inset
        // by 14 px on each side. For the 1080x1920 example it is (122, 542, 958, 1378). Before the
        // first layout every field is zero, and the result is (14, 14, -14, -14).
        return new RectF(frameLeft + iconRadius, frameTop + iconRadius, frameRight - iconRadius, bottomMaskTop - iconRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Masks are drawn first, so the corner icons sit on top where they overlap a mask.
        super.onDraw(canvas);
        //mask1
        canvas.drawRect(topMaskLeft, topMaskTop, topMaskRight, frameTop, maskPaint);

        //mask2
        canvas.drawRect(leftMaskLeft, leftMaskTop, frameLeft, frameBottom, maskPaint);

        //mask3
        canvas.drawRect(frameRight, rightMaskTop, rightMaskRight, rightMaskBottom, maskPaint);

        //mask4
        canvas.drawRect(bottomMaskLeft, bottomMaskTop, bottomMaskRight, bottomMaskBottom, maskPaint);

        //icon的绘制
        mRectF.set(frameLeft - iconRadius, frameTop - iconRadius, frameLeft + iconRadius, frameTop + iconRadius);
        // A null source rectangle scales the whole bitmap into the 28x28 box centered on the
        // corner.
        canvas.drawBitmap(iconBitmap, null, mRectF, bitmapPaint);

        mRectF.set(frameRight - iconRadius, frameTop - iconRadius, frameRight + iconRadius, frameTop + iconRadius);
        canvas.drawBitmap(iconBitmap, null, mRectF, bitmapPaint);

        mRectF.set(frameLeft - iconRadius, frameBottom - iconRadius, frameLeft + iconRadius, frameBottom + iconRadius);
        canvas.drawBitmap(iconBitmap, null, mRectF, bitmapPaint);

        mRectF.set(frameRight - iconRadius, frameBottom - iconRadius, frameRight + iconRadius, frameBottom + iconRadius);
        canvas.drawBitmap(iconBitmap, null, mRectF, bitmapPaint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // initLayout runs on every layout pass, even when changed is false. Any relayout therefore
        // puts the frame back to its starting square and drops the user's adjustments.
        super.onLayout(changed, left, top, right, bottom);
        //初始化各个尺寸
        initLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            switch (event.getAction()) {
                // Hit boxes are 168 px squares (plus or minus 6 icon radii) around each corner,
                // tested in the order top-left, top-right, bottom-left, bottom-right. When the
                // frame side is under 168 px the boxes overlap, and the earlier corner wins.
                case MotionEvent.ACTION_DOWN:
                    //扩大左上角识别区域至icon区域的六倍
                    if (event.getX() >= frameLeft - iconRadius * 6 && event.getX() <= frameLeft + iconRadius * 6
                            && event.getY() >= frameTop - iconRadius * 6 && event.getY() <= frameTop + iconRadius * 6) {
                        draggingTopLeft = true;

                    } else if (event.getX() >= frameRight - iconRadius * 6 && event.getX() <= frameRight + iconRadius * 6
                            && event.getY() >= frameTop - iconRadius * 6 && event.getY() <= frameTop + iconRadius * 6) {
                        draggingTopRight = true;

                    } else if (event.getX() >= frameLeft - iconRadius * 6 && event.getX() <= frameLeft + iconRadius * 6
                            && event.getY() >= frameBottom - iconRadius * 6 && event.getY() <= frameBottom + iconRadius * 6) {
                        draggingBottomLeft = true;

                    } else if (event.getX() >= frameRight - iconRadius * 6 && event.getX() <= frameRight + iconRadius * 6
                            && event.getY() >= frameBottom - iconRadius * 6 && event.getY() <= frameBottom + iconRadius * 6) {
                        draggingBottomRight = true;
                    } else {
                        // Declining the down event means this view receives none of that gesture's
                        // later events, so they can go to views beneath it.
                        return false;
                    }

                    //手指落下坐标
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    if (draggingTopLeft) {

                        // The finger point is clamped with its offset from the corner, so the
                        // edge x stays between frameLeftLimit and frameRight - frameMinSize, and
                        // the edge y between
                        // frameTopLimit and frameBottom - frameMinSize. x and y are clamped
                        // separately, so the frame can stop being square.
                        moveX = event.getX();
                        moveY = event.getY();
                        //居中正方形取景框的最小尺寸设定为视图宽度的0.2,以frameLeft,frameRight,frameTop,frameBottom构成frameRect最小尺寸
                        //拖动正方形左上角时：
                        if (moveX <= frameLeftLimit + downX - frameLeft) {
                            moveX = frameLeftLimit + downX - frameLeft;
                        } else if (moveX >= frameRight - frameMinSize + downX - frameLeft) {
                            moveX = frameRight - frameMinSize + downX - frameLeft;
                        }
                        //拖动正方形左上角时限制取景框边缘y轴坐标
                        if (moveY <= frameTopLimit + downY - frameTop) {
                            moveY = frameTopLimit + downY - frameTop;
                        } else if (moveY >= frameBottom - frameMinSize + downY - frameTop) {
                            moveY = frameBottom - frameMinSize + downY - frameTop;
                        }

                        //拖动正方形左上角时
                        deltaX = moveX - downX;
                        // Example: frameLeft is 108 at its limit and the down was at x 110. A move
                        // to x 50 is clamped to 110, so deltaX is 0 and the edge stays put.
                        // Because downX takes the clamped value, moving back right moves the edge
                        // at once.
                        deltaY = moveY - downY;

                        downX = moveX;
                        downY = moveY;

                        // Only frameTop and frameLeft, plus the mask edges tied to them, move. The
                        // right and bottom edges stay fixed, so the frame resizes rather than
                        // moves.
                        frameTop = frameTop + deltaY;
                        leftMaskTop = leftMaskTop + deltaY;

                        frameLeft = frameLeft + deltaX;
                        rightMaskTop = rightMaskTop + deltaY;

                        invalidate();

                    } else if (draggingTopRight) {
                        // Mirror of the left-edge clamp: frameRight stays between frameLeft +
                        // frameMinSize and frameRightLimit. y uses the same top-edge limits as the
                        // top-left corner.
                        moveX = event.getX();
                        moveY = event.getY();
                        //拖动正方形右上角时：
                        if (moveX <= frameLeft + frameMinSize + downX - frameRight) {
                            moveX = frameLeft + frameMinSize + downX - frameRight;
                        } else if (moveX >= frameRightLimit + downX - frameRight) {
                            moveX = frameRightLimit + downX - frameRight;
                        }
                        //拖动正方形右上角时限制取景框边缘y轴坐标
                        if (moveY <= frameTopLimit + downY - frameTop) {
                            moveY = frameTopLimit + downY - frameTop;
                        } else if (moveY >= frameBottom - frameMinSize + downY - frameTop) {
                            moveY = frameBottom - frameMinSize + downY - frameTop;
                        }

                        //拖动正方形右上角时
                        deltaX = moveX - downX;
                        deltaY = moveY - downY;

                        downX = moveX;
                        downY = moveY;

                        frameTop = frameTop + deltaY;
                        leftMaskTop = leftMaskTop + deltaY;
                        rightMaskTop = rightMaskTop + deltaY;

                        frameRight = frameRight + deltaX;

                        invalidate();

                    } else if (draggingBottomLeft) {
                        // x uses the left-edge clamp, while y keeps frameBottom between frameTop +
                        // frameMinSize and frameBottomLimit.
                        moveX = event.getX();
                        moveY = event.getY();
                        //拖动正方形左下角时：
                        if (moveX <= frameLeftLimit + downX - frameLeft) {
                            moveX = frameLeftLimit + downX - frameLeft;
                        } else if (moveX >= frameRight - frameMinSize + downX - frameLeft) {
                            moveX = frameRight - frameMinSize + downX - frameLeft;
                        }
                        //拖动正方形左下角时限制取景框边缘y轴坐标
                        if (moveY <= frameTop + frameMinSize + downY - frameBottom) {
                            moveY = frameTop + frameMinSize + downY - frameBottom;
                        } else if (moveY >= frameBottomLimit + downY - frameBottom) {
                            moveY = frameBottomLimit + downY - frameBottom;
                        }

                        //拖动正方形左下角时
                        deltaX = moveX - downX;
                        deltaY = moveY - downY;

                        downX = moveX;
                        downY = moveY;

                        // bottomMaskTop and frameBottom move together; getCutIconRect relies on
                        // this to keep its bottom on the frame.
                        bottomMaskTop = bottomMaskTop + deltaY;
                        frameBottom = frameBottom + deltaY;
                        rightMaskBottom = rightMaskBottom + deltaY;

                        frameLeft = frameLeft + deltaX;

                        invalidate();

                    } else if (draggingBottomRight) {
                        // Combines the right-edge x clamp with the bottom-edge y clamp; the top
                        // and left edges stay fixed.
                        moveX = event.getX();
                        moveY = event.getY();
                        //拖动正方形右下角时：
                        if (moveX <= frameLeft + frameMinSize + downX - frameRight) {
                            moveX = frameLeft + frameMinSize + downX - frameRight;
                        } else if (moveX >= frameRightLimit + downX - frameRight) {
                            moveX = frameRightLimit + downX - frameRight;
                        }
                        //拖动正方形右下角时限制取景框边缘y轴坐标
                        if (moveY <= frameTop + frameMinSize + downY - frameBottom) {
                            moveY = frameTop + frameMinSize + downY - frameBottom;
                        } else if (moveY >= frameBottomLimit + downY - frameBottom) {
                            moveY = frameBottomLimit + downY - frameBottom;
                        }

                        //拖动正方形右下角时
                        deltaX = moveX - downX;
                        deltaY = moveY - downY;

                        downX = moveX;
                        downY = moveY;

                        bottomMaskTop = bottomMaskTop + deltaY;
                        frameBottom = frameBottom + deltaY;
                        rightMaskBottom = rightMaskBottom + deltaY;

                        frameRight = frameRight + deltaX;
                        invalidate();
                    } else {
                        // A move arriving with no corner being dragged is declined.
                        return false;
                    }

                    break;

                case MotionEvent.ACTION_UP:

                    // Lifting the finger ends the drag; the next down must land in a corner box
                    // again.
                    draggingTopLeft = false;
                    draggingTopRight = false;
                    draggingBottomLeft = false;
                    draggingBottomRight = false;
                    break;
            }
            // Every event handled while touch is enabled is consumed.
            return true;
        } else {
            return false;
        }
    }

}
