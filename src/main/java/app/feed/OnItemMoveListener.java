/*
 * Callback told a row moved from one position to another.
 */
package app.feed;

public interface OnItemMoveListener {
    public void onItemMoved(int from, int to);
}
