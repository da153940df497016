/*
 * Receives a task's lifecycle events, each tagged with the task id.
 */
package app.feed;

public interface TaskEventListener {
  void onSuccess(int taskId, Object result);

  void onFailure(int taskId, WeatherException exception);

  void onStarted(int taskId);

  void onProgress(int taskId, Object progress);

  void onRemoved(int taskId);
}
