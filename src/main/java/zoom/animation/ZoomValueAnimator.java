/*
 * Animates one entry of a view's image matrix. Each frame copies the view's current matrix,
 * replaces the value at index with the animated float and writes it back, keeping the other eight
 * entries as the view has them.
 */
package zoom.animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.jsibbold.zoomage.ZoomageView;

public final class ZoomValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public Matrix matrix;
    public final float[] matrixValues;
    public final ZoomageView zoomView;

    public ZoomValueAnimator(ZoomageView zoomageView, int i) {
        this.zoomView = zoomageView;
        this.index = i;
        this.matrixValues = new float[9];
        this.matrix = new Matrix();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.matrix.set(this.zoomView.getImageMatrix());
        this.matrix.getValues(this.matrixValues);
        // index must lie in 0 to 8, or the array write throws. The animated value replaces the
        // entry outright; index 0 sets scale X, so value 2 means double width.
        this.matrixValues[this.index] = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.matrix.setValues(this.matrixValues);
        this.zoomView.setImageMatrix(this.matrix);
    }
}
