/*
 * Callback invoked with an id when a slide show ends.
 */
package app.feed;

public interface OnSlideShowEndListener {
  void onSlideShowEnd(int id);
}
