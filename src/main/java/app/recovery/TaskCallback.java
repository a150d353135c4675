/*
 * Implements four callback interfaces in one class, and each method casts owner and argument to
 * the types it expects; kind is consulted only by then(). An owner or argument of the wrong type
 * for the method being called surfaces as a ClassCastException.
 */
package app.recovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import d5.t_2;

import java.util.Map;

import k8.y_2;

public final class TaskCallback implements OnCompleteListener, com.applovin.exoplayer2.l.p_2.a_2, l5.b_2.a_2, Continuation {

    public final int kind;
    public final Object owner;
    public final Object argument;

    public TaskCallback(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Calls K on the owner's field c with the argument and returns its result.
     */
    @Override
    public final Object execute() {
        j5.k_2 taskOwner = (j5.k_2) owner;
        t_2 arg = (t_2) argument;
        return taskOwner.c.K(arg);
    }

    @Override
    public final void onComplete(Task task) {
        g7.f_2 manager = (g7.f_2) owner;
        Activity activity = (Activity) argument;
        // A failed task is ignored.
        if (task.isSuccessful()) {
            g7.b_2 result = (g7.b_2) task.getResult();

            Task dialogTask;
            // If result.i() is true, an already-completed task stands in. Otherwise the activity
            // launches PlayCoreDialogWrapperActivity with the value of result.f(), the decor
            // view's system UI visibility, and a result receiver built from manager.b and a fresh
            // TaskCompletionSource, and keeps that source's task.
            if (result.i()) {
                dialogTask = Tasks.forResult(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", result.f());
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                intent.putExtra("window_flags", decorView.getWindowSystemUiVisibility());

                TaskCompletionSource source = new TaskCompletionSource();
                g7.e_2 receiver = new g7.e_2(manager.b, source);
                intent.putExtra("result_receiver", receiver);
                activity.startActivity(intent);
                dialogTask = source.getTask();
            }

            ProviderAdapter adapter = new ProviderAdapter(0);
            // ProviderAdapter has an empty onComplete, so the task's outcome is not acted on here.
            dialogTask.addOnCompleteListener(adapter);
        }
    }

    @Override
    public final Object then(Task task) {
        switch (kind) {
            // Kind 3 removes the id from the owner's collection b while holding the owner's lock,
            // then passes the task through unchanged.
            case 3:
                y_2 store = (y_2) owner;
                String id = (String) argument;
                synchronized (store) {
                    store.b.remove(id);
                }
                return task;
            default:
                com.google.firebase.remoteconfig.internal.b_2 config = (com.google.firebase.remoteconfig.internal.b_2) owner;
                // Every other kind hands the task and the argument map to config.b with a start
                // value of 0.
                long start = 0L;
                Map params = (Map) argument;
                return config.b(start, task, params);
        }
    }

    @Override
    public final void invoke(Object value) {
        // Forwards the stored owner and argument, together with the listener passed in, to a_2.j0.
        com.applovin.exoplayer2.a.b_2.a_2 eventOwner = (com.applovin.exoplayer2.a.b_2.a_2) owner;
        com.applovin.exoplayer2.c.e_2 eventData = (com.applovin.exoplayer2.c.e_2) argument;
        com.applovin.exoplayer2.a.b_2 eventListener = (com.applovin.exoplayer2.a.b_2) value;
        com.applovin.exoplayer2.a.a_2.j0(eventOwner, eventData, eventListener);
    }
}
