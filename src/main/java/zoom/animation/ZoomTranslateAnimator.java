/*
 * Offsets a base image matrix by a fraction of four deltas on each animation frame. Every update
 * resets the working matrix to the matrix passed in, adds the animated value times each delta to
 * translate X and Y and scale X and Y, and applies it to the view. Because each frame restarts
 * from that base, deltas never pile up across frames.
 */
package zoom.animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.jsibbold.zoomage.ZoomageView;

public final class ZoomTranslateAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final Matrix endMatrix;
    public final float[] matrixValues;
    public final float scaleDeltaX;
    public final float scaleDeltaY;
    public final Matrix startMatrix;
    public final float translateDeltaX;
    public final float translateDeltaY;
    public final ZoomageView zoomView;

    public ZoomTranslateAnimator(ZoomageView zoomageView, Matrix matrix, float f, float f2, float f3, float f4) {
        this.zoomView = zoomageView;
        this.endMatrix = matrix;
        this.translateDeltaX = f;
        this.translateDeltaY = f2;
        this.scaleDeltaX = f3;
        this.scaleDeltaY = f4;
        // This copy of the view's matrix is overwritten with endMatrix on the first frame and
        // after that serves only as reused storage.
        this.startMatrix = new Matrix(zoomageView.getImageMatrix());
        this.matrixValues = new float[9];
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.startMatrix.set(this.endMatrix);
        this.startMatrix.getValues(this.matrixValues);
        float[] fArr = this.matrixValues;
        // Android Matrix indices: 2 is translate X, 5 translate Y, 0 scale X, 4 scale Y. At value
        // 0.5 with translateDeltaX 100, translate X sits 50 above the base. Scale deltas are
        // added, so base 1 plus scaleDeltaX 1 reaches 2 at value 1.
        fArr[2] = fArr[2] + (this.translateDeltaX * floatValue);
        fArr[5] = fArr[5] + (this.translateDeltaY * floatValue);
        fArr[0] = fArr[0] + (this.scaleDeltaX * floatValue);
        fArr[4] = fArr[4] + (this.scaleDeltaY * floatValue);
        this.startMatrix.setValues(fArr);
        this.zoomView.setImageMatrix(this.startMatrix);
    }
}
