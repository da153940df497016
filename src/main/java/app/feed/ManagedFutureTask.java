/*
 * FutureTask that reports its lifecycle to an ApplicationTaskManager unless built as unmanaged.
 * The manager hears a start from run or runAndReset, a finish from done, and a cancel when cancel
 * succeeds. The group and task ids let the manager tell tasks apart.
 */
package app.feed;

import com.cysanex.common.thread.ApplicationTaskManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ManagedFutureTask extends FutureTask {
  private final ApplicationTaskManager taskManager;
  private final int groupId;
  private final int taskId;
  private final boolean unmanaged;

  public ManagedFutureTask(ApplicationTaskManager taskManager, int groupId, int taskId, Callable callable, boolean unmanaged) {
    super(callable);
    this.taskManager = taskManager;
    this.unmanaged = unmanaged;
    this.taskId = taskId;
    this.groupId = groupId;
  }

  public int getGroupId() {
    return this.groupId;
  }

  public int getTaskId() {
    return this.taskId;
  }

  @Override
  public void run() {
    if (!this.unmanaged) {
      this.taskManager.notifyTaskStarted(this);
    }
    super.run();
  }

  @Override
  protected void done() {
    // FutureTask calls done on success, failure and cancellation alike, so a cancelled task
    // reaches onTaskFinished here before onTaskCancelled in cancel.
    super.done();
    if (!this.unmanaged) {
      this.taskManager.onTaskFinished(this);
    }
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    final boolean cancelled = super.cancel(mayInterruptIfRunning);
    // Only a cancel that actually took effect is reported; a task that already completed returns
    // false and stays silent.
    if (cancelled && !this.unmanaged) {
      taskManager.onTaskCancelled(this);
    }

    return cancelled;
  }

  @Override
  protected boolean runAndReset() {
    if (!this.unmanaged) {
      this.taskManager.notifyTaskStarted(this);
    }
    return super.runAndReset();
  }
}
