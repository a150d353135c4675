/*
 * Two notices a page receives as it gains and loses the pager's selection.
 */
package callback;

/**
 * A page of the media pager, told when it becomes the selected page and when it stops being it.
 */
public interface ListCallback {
    void onSelectionStarted();

    void onSelectionCleared();
}
