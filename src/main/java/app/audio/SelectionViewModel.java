/*
 * Keeps the selection count as a string in LiveData; updateCount sets it with setValue, which has
 * to run on the main thread.
 */
package app.audio;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SelectionViewModel extends ViewModel {
    public MutableLiveData<String> selectionCount = new MutableLiveData<>();

    public final void updateCount(String count) {
        this.selectionCount.setValue(count);
    }
}
