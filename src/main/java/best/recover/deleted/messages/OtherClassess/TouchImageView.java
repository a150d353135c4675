/*
 * A thin ZoomageView subclass for full-screen images. It adds one call that sets only the upper
 * zoom limit.
 */
package best.recover.deleted.messages.OtherClassess;

import android.content.Context;
import android.util.AttributeSet;

import com.jsibbold.zoomage.ZoomageView;

/**
 * Pinch-to-zoom image of the full-screen image pager, on the zoomage library's view.
 */
public class TouchImageView extends ZoomageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxZoom(float maxZoom) {
        // The lower bound is always 1, so the image never zooms out below its fitted size. Passing
        // maxZoom 4 allows scales from 1 to 4.
        setScaleRange(1f, maxZoom);
    }
}
