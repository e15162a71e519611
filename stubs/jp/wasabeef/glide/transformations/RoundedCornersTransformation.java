/*
 * Stand-in for RoundedCornersTransformation of wasabeef's glide-transformations (the Glide 3
 * line), which no registry here serves for Glide 3. Written from its caller, NewApplyFragment.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the chosen corners of a picture with the given radius, inside a margin that stays
 * transparent. The picture keeps its size.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /** Which corners are rounded. */
    public enum CornerType {
        BOTTOM
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // A bitmap from the pool may hold an old picture; the margin and the cut corners must be clear.
        result.eraseColor(0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF area = new RectF(margin, margin, width - margin, height - margin);
        new Canvas(result).drawPath(outline(area), paint);
        return result;
    }

    /** The outline of the area with the bottom corners (the only CornerType) rounded. */
    private Path outline(RectF area) {
        float r = radius;
        // top-left, top-right, bottom-right, bottom-left, each as an x and a y radius
        float[] radii = {0, 0, 0, 0, r, r, r, r};
        Path path = new Path();
        path.addRoundRect(area, radii, Path.Direction.CW);
        return path;
    }

    @Override
    public String getId() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin
                + ", cornerType=" + cornerType.name() + ")";
    }
}
