package com.ralrovik.k12.common.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The loading indicator: a borderless dialog that shows the animated CircleLoadingView over a
 * dimmed screen.
 */
public class LoadingDialog extends Dialog {

    /**
     * Told when a CircleLoadingView has played its closing animation to the end.
     */
    public interface OnLoadingFinishListener {
        void onLoadingFinish();
    }

    private LoadingDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new CircleLoadingView(builder.context, builder.radius, builder.style, builder.type,
                builder.padding, 1f, builder.backgroundColor, builder.messageColor, builder.titleColor, 10f,
                new OnLoadingFinishListener() {
                    @Override
                    public void onLoadingFinish() {
                        dismiss();
                    }
                }));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(builder.dimAmount);
    }

    public static class Builder {
        private final Context context;
        private int radius = 15;
        private int padding = 4;
        private int style = 3;
        private int type = 1;
        private int backgroundColor = Color.WHITE;
        private int messageColor = Color.GRAY;
        private int titleColor = Color.GRAY;
        private float dimAmount = 0.5f;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The radius of the middle circle, in dp.
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The gap between the inner and the outer ring, in dp.
         */
        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * The width of the inner ring, in dp.
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * The width of the outer ring, in dp.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * The colour of the middle circle.
         */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * The colour of the inner ring.
         */
        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * The colour of the outer ring.
         */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * How dark the screen behind the dialog gets, 0 to 1.
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
