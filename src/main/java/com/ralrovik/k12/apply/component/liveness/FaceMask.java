/*
 * Draws a stroked rectangle over a face, on top of whatever lies beneath this view. setFaceInfo
 * stores a rectangle from the frame, or clears it, and asks for a redraw. onDraw scales that
 * rectangle by the view's width and height, and mirrors it horizontally while frontal is true.
 */
package com.ralrovik.k12.apply.component.liveness;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

/**
 *
 *   人形框
 */

public class FaceMask extends View {

    Paint paint=null;        // 绘笔

    RectF faceRect=new RectF();        // 人脸位置

    RectF mappedRect=null;

    private int strokeColor= 0xff00b4ff;
    private int alertColor=Color.RED;

    private boolean frontal=true;

    public FaceMask(Context context, AttributeSet attrs) {
        super(context,attrs);


        mappedRect=new RectF();

        paint=new Paint();
        paint.setColor(strokeColor);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);


    }


    @Override

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(faceRect!=null){

            if(frontal){
                // Mirrors across the vertical centre by flipping and swapping left and right: with
                // left 0.2, right 0.5 and width 1000, the drawn box spans x 500 to 800.
                mappedRect.set((1-faceRect.right)*getWidth(),faceRect.top*getHeight(),(1-faceRect.left)*getWidth(),faceRect.bottom*getHeight());
            }
            else mappedRect.set(faceRect.left*getWidth(),faceRect.top*getHeight(),faceRect.right*getWidth(),faceRect.bottom*getHeight());

            canvas.drawRect(mappedRect,paint);
        }
        
    }

    public void setFaceInfo(DetectionFrame info)
    {
        if(info!=null){
            faceRect=info.a();
        }
        else faceRect=null;

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Takes effect on the next redraw, because no invalidate is posted here.
     */
    public void setFrontal(boolean isFront){
        this.frontal=isFront;
    }

}
