/*
 * Lifecycle observer that keeps the f flag of the given owner in step with the lifecycle: ON_START
 * sets it true, ON_STOP sets it false, and every other event leaves it unchanged.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class SavedStateStartStopObserver implements LifecycleEventObserver {
    public final androidx.savedstate.a_2 owner;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        androidx.savedstate.a_2 savedState = owner;
        if (event == Lifecycle.Event.ON_START) {
            savedState.f = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            savedState.f = false;
        }
    }

    public SavedStateStartStopObserver(androidx.savedstate.a_2 savedState) {
        this.owner = savedState;
    }
}
