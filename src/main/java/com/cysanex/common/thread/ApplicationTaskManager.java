/*
 * Runs Callable work on a four-thread pool and sends each task's lifecycle events to the single
 * TaskEventListener registered for the task's integer group. submitTask wraps each callable in a
 * ManagedFutureTask that is given this manager. The synchronized methods below take a task or its
 * ids and pass the event to that group's listener. Tasks submitted with allowMultiple false are
 * also kept in a per-group LinkedList. That queue lets addCallback replay results that finished
 * while no listener was registered, and lets hasPendingTasks and cancelTasks find them. Group 0's
 * queue is checked and cancelled along with whichever group is asked about. The class also limits
 * how often an error dialog appears for each error code, and holds the last known location.
 */
package com.cysanex.common.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.location.Location;
import android.text.format.Time;
import android.util.SparseArray;

import com.google.android.maps.GeoPoint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.feed.ChartTypeMapper;
import app.feed.ChartTypes;
import app.feed.DismissDialogListener;
import app.feed.ManagedFutureTask;
import app.feed.TaskEventListener;
import app.feed.WeatherException;

public class ApplicationTaskManager extends Application {

	/**
	 * Listeners keyed by group id, at most one per group; an entry set to null makes events for
	 * that group be dropped.
	 */
	private SparseArray callbacks;
	
	/**
	 * Per-group LinkedList of ManagedFutureTask, created only the first time a group gets a task
	 * with allowMultiple false.
	 */
	private SparseArray taskQueues;
	
	private ExecutorService executor;

	/**
	 * Time each error code's dialog was last shown, compared against by showError to suppress
	 * repeats within two minutes.
	 */
	private SparseArray lastErrorTimes;
	
	private Location location;
	private GeoPoint geoPoint;
	
	public ApplicationTaskManager() {
		callbacks = new SparseArray();
		taskQueues = new SparseArray();
		// Four worker threads; further tasks wait in the executor's own queue until a thread frees
		// up.
		executor = Executors.newFixedThreadPool(4);

		lastErrorTimes = new SparseArray();
	}

	/**
	 * Replays only tasks that are already done; each replayed task is removed from the queue. A
	 * task whose get throws is removed without any onFailure call.
	 */
	public synchronized void addCallback(int groupId, TaskEventListener listener) {
		callbacks.append(groupId, listener);
		
		if (listener != null) {
			LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
			
			if (taskQueue != null && taskQueue.size() > 0) {
				// Iterates over an array copy so that removing from taskQueue inside the loop does
				// not disturb the iteration.
				ManagedFutureTask[] tasks = new ManagedFutureTask[taskQueue.size()];
				taskQueue.toArray(tasks);

				for (int i=0; i<tasks.length; i++) {
					ManagedFutureTask currentTask = tasks[i];
					if (currentTask.isDone()) {
						try {
							Object result = currentTask.get();
							listener.onSuccess(currentTask.getTaskId(), result);
						} catch (InterruptedException e) {
						} catch (ExecutionException e) {
						}
						
						taskQueue.remove(currentTask);
					}
				}
			}
		}
	}
	
	/**
	 * Tasks with allowMultiple true are executed but never queued, so addCallback cannot replay
	 * them, hasPendingTasks does not count them and cancelTasks does not cancel them.
	 */
	public synchronized void submitTask(int groupId, int taskId, Callable callable, boolean allowMultiple) {
		LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
		if (taskQueue == null) {
			if (!allowMultiple) {
				taskQueue = new LinkedList();
				taskQueues.append(groupId, taskQueue);
			}
		}
		
		ManagedFutureTask newTask = new ManagedFutureTask(this, groupId, taskId, callable, allowMultiple);
		
		if (!allowMultiple) {
			taskQueue.add(newTask);
		}
		
		executor.execute(newTask);
	}	

	public synchronized void notifyTaskStarted(ManagedFutureTask task) {
		int groupId = task.getGroupId();
		TaskEventListener callback = (TaskEventListener) callbacks.get(groupId);
		if (callback != null) {
			callback.onStarted(task.getTaskId());
		}
	}
	
	public synchronized void deliverProgress(int groupId, int taskId, Object progress) {
		TaskEventListener callback = (TaskEventListener) callbacks.get(groupId);
		if (callback != null) {
			callback.onProgress(taskId, progress);
		}
	}
	
	/**
	 * A task stays in its queue when no listener is registered, so a later addCallback can deliver
	 * its result. A cancelled task gets no callback here. Failures that are not WeatherException
	 * are wrapped in WeatherException with code 4 and a null message.
	 */
	public synchronized void onTaskFinished(ManagedFutureTask task) {
		int groupId = task.getGroupId();
		TaskEventListener callback = (TaskEventListener) callbacks.get(groupId);
		if (callback != null) {
			try {
				Object result = task.get();
				callback.onSuccess(task.getTaskId(), result);
			} catch (InterruptedException e) {
				// Exact class comparison: a subclass of WeatherException is wrapped like any other
				// cause instead of being passed through.
				if (e.getCause().getClass() == WeatherException.class) {
					callback.onFailure(task.getTaskId(), (WeatherException) e.getCause());
				}
				else {
					callback.onFailure(task.getTaskId(), new WeatherException(4, null, e.getCause()));
				}
			} catch (ExecutionException e) {
				if (e.getCause().getClass() == WeatherException.class) {
					callback.onFailure(task.getTaskId(), (WeatherException) e.getCause());
				}
				else {
					callback.onFailure(task.getTaskId(), new WeatherException(4, null, e.getCause()));
				}
			} catch (CancellationException e) {
			}
			
			LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
			taskQueue.remove(task);
		}
	}
	
	/**
	 * Like onTaskFinished, the task is dropped from its queue only when the group has a listener.
	 */
	public synchronized void onTaskCancelled(ManagedFutureTask task) {
		int groupId = task.getGroupId();
		TaskEventListener callback = (TaskEventListener) callbacks.get(groupId);
		if (callback != null) {
			callback.onRemoved(task.getTaskId());
			
			LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
			taskQueue.remove(task);
		}
	}
	
	/**
	 * True as soon as one queued task of this group, or of group 0, is not yet done.
	 */
	public synchronized boolean hasPendingTasks(int groupId) {
		LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
		if (taskQueue != null) {
			Iterator taskIterator = taskQueue.iterator();
			while (taskIterator.hasNext()) {
				ManagedFutureTask currentTask = (ManagedFutureTask) taskIterator.next();
				if (!currentTask.isDone()) {
					return true;
				}
			}
		}
		
		// Group 0's queue is checked for every group id, so an unfinished group-0 task makes every
		// group report pending work.
		taskQueue = (LinkedList) taskQueues.get(0);
		if (taskQueue != null) {
			Iterator taskIterator = taskQueue.iterator();
			while (taskIterator.hasNext()) {
				ManagedFutureTask currentTask = (ManagedFutureTask) taskIterator.next();
				if (!currentTask.isDone()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * cancel(true) may interrupt a running task. Every queued task, done or not, is removed from
	 * both this group's queue and group 0's queue.
	 */
	public synchronized void cancelTasks(int groupId) {
		LinkedList taskQueue = (LinkedList) taskQueues.get(groupId);
		if (taskQueue != null) {
			ManagedFutureTask[] tasks = new ManagedFutureTask[taskQueue.size()];
			taskQueue.toArray(tasks);

			for (int i=0; i<tasks.length; i++) {
				ManagedFutureTask currentTask = tasks[i];
				if (!currentTask.isDone()) {
					currentTask.cancel(true);
				}
				
				taskQueue.remove(currentTask);
			}
		}
		
		
		taskQueue = (LinkedList) taskQueues.get(0);
		if (taskQueue != null) {
			ManagedFutureTask[] tasks = new ManagedFutureTask[taskQueue.size()];
			taskQueue.toArray(tasks);

			for (int i=0; i<tasks.length; i++) {
				ManagedFutureTask currentTask = tasks[i];
				if (!currentTask.isDone()) {
					currentTask.cancel(true);
				}
				
				taskQueue.remove(currentTask);
			}
		}
	}
	
	/**
	 * Example: a code is shown at 10:00:30. The same code at 10:01:45 is compared with 10:02:30,
	 * is earlier, and is skipped. At 10:02:40 the dialog shows and 10:02:40 becomes the new
	 * record.
	 */
	public void showError(Activity activity, WeatherException exception) {
		Time now = new Time();
		now.set(System.currentTimeMillis());
		now.normalize(false);
		
		Time lastShown = (Time) lastErrorTimes.get(exception.errorCode);
		if (lastShown != null) {
			// lastShown is the stored object itself, so it is shifted forward for the comparison
			// and shifted back before returning to leave the record unchanged.
			lastShown.minute += 2;
			lastShown.normalize(false);
			if (now.before(lastShown)) {
				lastShown.minute -= 2;
				lastShown.normalize(false);
				return;
			}
		}
		
		// Only a dialog that is actually shown refreshes the time; suppressed repeats do not
		// extend the window.
		lastErrorTimes.put(exception.errorCode, now);
		
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(activity.getString(ChartTypeMapper.errorTitle(exception.errorCode)));
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setCancelable(false);
		
		// Message is the exception's own message, the cause's message alone, or "message - cause
		// message" when both exist.
		if (exception.cause == null) {
			dialog.setMessage(exception.message);
		}
		else {
			if (exception.message == null) {
				dialog.setMessage(exception.cause.getMessage());
			}
			else {
				dialog.setMessage(exception.message + " - " + exception.cause.getMessage());
			}
		}
		
		dialog.setButton(activity.getString(ChartTypes.dismissButton), new DismissDialogListener(this));
		dialog.show();
	}
	
	public Location getLocation() {
		return location;
	}
	
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}
	
	/**
	 * A null location is ignored and the previous one kept. GeoPoint takes microdegrees, so
	 * latitude 51.5 becomes 51500000; the int cast truncates toward zero.
	 */
	public void setLocation(Location loc) {
		if (loc != null) {
			this.location = loc;
			this.geoPoint = new GeoPoint((int) (loc.getLatitude() * 1e6), (int) (loc.getLongitude() * 1e6));
		}
	}
}
