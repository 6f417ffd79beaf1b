/*
 * Callback for asking a list to fetch its next page of items.
 */
package in.android.gyansaurabhstudent.mydiary.views;

public interface OnLoadMoreListener {
    void onLoadMore();
}
