/*
 * A ViewPager that ignores all touch input, so pages change only when code selects them, and whose
 * page animations run at a fixed speed. The constructor puts the nested FixedSpeedScroller in
 * place of the parent's scroller through reflection. If that fails, the default scroller stays and
 * page changes animate at their normal speed.
 */
package best.recover.deleted.messages.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // Swap ViewPager's private scroller for one with a fixed scroll duration
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            // Without lifting the access check, set would throw and the default scroller would
            // remain.
            scrollerField.setAccessible(true);
            NonSwipeableViewPager.FixedSpeedScroller scroller = new NonSwipeableViewPager.FixedSpeedScroller(this.getContext());
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting means the pager never takes a gesture away from its child views, so
        // swipes cannot start a page change.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so the pager never begins a drag of its own.
        return false;
    }

    public final class FixedSpeedScroller extends Scroller {
        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the caller asks for is ignored, so every animated page change, such as
            // a smooth setCurrentItem, takes 350 ms with deceleration.
            super.startScroll(startX, startY, dx, dy, 350);
        }

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }
    }
}
