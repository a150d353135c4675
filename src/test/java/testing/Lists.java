/*
 * Forces a RecyclerView through measure and layout at exactly 1080 by 1920 pixels, with no window,
 * so that its adapter binds the rows that fit.
 */
package testing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Lays a list out on a phone-sized screen so that its rows exist as views. */
public final class Lists {
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that does not fit in the 1920
        // pixels, and this line then throws NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }
}
