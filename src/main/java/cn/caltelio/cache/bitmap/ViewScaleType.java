/*
 * Maps an ImageView's scale type onto two cases: fit the whole image inside the view, or crop it
 * to fill the view.
 */
package cn.caltelio.cache.bitmap;

import android.widget.ImageView;

public enum ViewScaleType {
    FIT_INSIDE, CROP;

    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case MATRIX:
            case CENTER:
            case CENTER_CROP:
            // Unlisted scale types fall back to cropping.
            default:
                return CROP;
        }
    }
}
