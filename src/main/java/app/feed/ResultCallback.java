/*
 * Callback that receives one result of any type.
 */
package app.feed;

public interface ResultCallback {
  void onResult(Object result);
}
