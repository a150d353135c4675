package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Shows a "App Almost Done" snackbar with a Reload action, which stays until dismissed or
 * replaced.
 */
public final class ReloadSnackbarPresenter implements f7.a_2 {
    public final MainActivity mainActivity;

    public ReloadSnackbarPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void a(d7.b_2 state) {
        MainActivity mainActivity = this.mainActivity;
        ActionMode actionMode = MainActivity.actionMode;
        mainActivity.getClass();
        // Offer a reload once the state reports status 11
        if (state.c() == 11) {
            View view = mainActivity.findViewById(android.R.id.content);
            int[] attrs = Snackbar.C;
            ViewGroup viewGroup = null;
            // Find a parent the snackbar can attach to
            while (true) {
                // The walk goes up from the content view. A CoordinatorLayout or the content
                // FrameLayout stops it at once. Any other FrameLayout is kept as a fallback while
                // the walk continues.
                if (view instanceof CoordinatorLayout) {
                    viewGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        viewGroup = (ViewGroup) view;
                        break;
                    }
                    viewGroup = (ViewGroup) view;
                }
                if (view != null) {
                    ViewParent parent = view.getParent();
                    view = parent instanceof View ? (View) parent : null;
                }
                if (view == null) {
                    break;
                }
            }
            // With no parent found, the method throws below.
            if (viewGroup != null) {
                Context context = viewGroup.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                TypedArray attributes = context.obtainStyledAttributes(Snackbar.C);
                // The Material layout is used only when both styled attributes resolve; otherwise
                // the design layout is used.
                int resourceId = attributes.getResourceId(0, -1);
                int resourceId2 = attributes.getResourceId(1, -1);
                attributes.recycle();
                SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) inflater.inflate((resourceId != -1 && resourceId2 != -1) ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, viewGroup, false);
                Snackbar snackbar = new Snackbar(context, viewGroup, snackbarContentLayout, snackbarContentLayout);
                ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText("App Almost Done");
                // -2 keeps the snackbar shown until it is dismissed or replaced.
                snackbar.k = -2;
                ReloadClickListener reloadClickListener = new ReloadClickListener(mainActivity);
                Button actionView = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
                // The label is a constant, so only the else branch runs.
                if (TextUtils.isEmpty("Reload")) {
                    actionView.setVisibility(8);
                    actionView.setOnClickListener(null);
                    snackbar.B = false;
                } else {
                    snackbar.B = true;
                    actionView.setVisibility(0);
                    actionView.setText("Reload");
                    actionView.setOnClickListener(new u6.i_2(snackbar, reloadClickListener));
                }
                ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setTextColor(Color.parseColor("#FF8888"));
                // Queue the snackbar with the snackbar manager and show it
                com.google.android.material.snackbar.g_2 manager = com.google.android.material.snackbar.g_2.b();
                int duration = snackbar.h();
                BaseTransientBottomBar.c callback = snackbar.t;
                synchronized (manager.a) {
                    // If this snackbar is already current, only its duration is updated and its
                    // pending timeout restarted.
                    if (manager.c(callback)) {
                        com.google.android.material.snackbar.g_2.c_2 current = manager.c;
                        current.b = duration;
                        manager.b.removeCallbacksAndMessages(current);
                        manager.d(manager.c);
                        return;
                    }
                    boolean isNext = false;
                    // If it is already queued next, only its duration is refreshed; otherwise it
                    // replaces whatever was queued.
                    if (manager.d != null && callback != null && manager.d.a.get() == callback) {
                        isNext = true;
                    }
                    if (isNext) {
                        manager.d.b = duration;
                    } else {
                        manager.d = new com.google.android.material.snackbar.g_2.c_2(duration, callback);
                    }
                    com.google.android.material.snackbar.g_2.c_2 current = manager.c;
                    // Asks the current snackbar to dismiss. When there is none, or it cannot be
                    // asked, the queued one is shown now; otherwise it waits for that dismissal.
                    if (current == null || !manager.a(current, 4)) {
                        manager.c = null;
                        com.google.android.material.snackbar.g_2.c_2 next = manager.d;
                        if (next != null) {
                            manager.c = next;
                            manager.d = null;
                            com.google.android.material.snackbar.g_2.b_2 nextCallback = next.a.get();
                            if (nextCallback != null) {
                                nextCallback.show();
                            } else {
                                // A collected callback clears the current slot, so nothing stale
                                // stays marked as shown.
                                manager.c = null;
                            }
                        }
                        return;
                    }
                    return;
                }
            }
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
    }
}
