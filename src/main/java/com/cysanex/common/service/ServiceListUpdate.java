package com.cysanex.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.thread.ApplicationTaskManager;
import com.cysanex.weather2horseracing.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.feed.CourseListTask;
import app.feed.HttpFetcher;
import app.feed.TaskEventListener;
import app.feed.WeatherDatabase;
import app.feed.WeatherException;
import app.feed.WeatherRepository;
import app.feed.ServiceMessageHandler;

/**
 * Downloads the course list once and shows progress as foreground notification id 1. The result
 * goes to notification id 2, and progress is sent to bound clients through Messenger.
 */
public class ServiceListUpdate extends Service implements TaskEventListener {

  private static final Class[] setForegroundArgTypes = new Class[] { boolean.class };
  private static final Class[] startForegroundArgTypes = new Class[] { int.class, Notification.class };
  private static final Class[] stopForegroundArgTypes = new Class[] { boolean.class };
  /**
   * One id for every list task, so hasPendingTasks can keep a second download from being
   * submitted.
   */
  private static final Integer taskId = Integer.valueOf(500);
  /** Keeps track of all current registered clients. */
  private ArrayList clients = new ArrayList();
  // This is the object that receives interactions from clients.
  final Messenger messenger = new Messenger(new ServiceMessageHandler(this));

  private boolean downloadComplete;

  private Method startForegroundMethod;
  private Method stopForegroundMethod;

  private Method setForegroundMethod;

  private ApplicationTaskManager taskManager;
  private Context context;
  private WeatherRepository dataManager;
  private Intent favoritesIntent;
  private NotificationManager notificationManager;

  /**
   * Argument arrays are reused between calls. boolArgs is shared by the start and stop fallbacks.
   */
  private Object[] boolArgs = new Object[1];
  private Object[] startArgs = new Object[2];
  private Object[] stopArgs = new Object[1];

  public static ArrayList getClients(ServiceListUpdate service) {
    return service.clients;
  }

  /**
   * Reflection failures are logged and swallowed, so a failed call leaves the foreground state
   * unchanged.
   */
  void invokeSafely(Method method, Object[] args) {
    try {
      method.invoke(this, args);
    } catch (InvocationTargetException e) {
      // Should not happen.
      Log.w(getClass().getName(), "Unable to invoke method", e);
    } catch (IllegalAccessException e) {
      // Should not happen.
      Log.w(getClass().getName(), "Unable to invoke method", e);
    }
  }

  /**
   * This is a wrapper around the new startForeground method, using the older APIs if it is not available.
   */
  void showForegroundNotification(int id, Notification notification) {
    if (startForegroundMethod != null) {
      startArgs[0] = Integer.valueOf(id);
      startArgs[1] = notification;
      invokeSafely(startForegroundMethod, startArgs);
    }
    else {
      // Fall back on the old API.
      boolArgs[0] = Boolean.TRUE;
      invokeSafely(setForegroundMethod, boolArgs);
      notificationManager.notify(id, notification);
    }
  }

  /**
   * This is a wrapper around the new stopForeground method, using the older APIs if it is not available.
   */
  void stopForegroundCompat(int id) {
    if (stopForegroundMethod != null) {
      stopArgs[0] = Boolean.TRUE;
      try {
        stopForegroundMethod.invoke(this, stopArgs);
      } catch (InvocationTargetException e) {
        // Should not happen.
        Log.w(getClass().getName(), "Unable to invoke stopForeground", e);
      } catch (IllegalAccessException e) {
        // Should not happen.
        Log.w(getClass().getName(), "Unable to invoke stopForeground", e);
      }
    }
    else {
      // Fall back on the old API. Note to cancel BEFORE changing the
      // foreground state, since we could be killed at that point.
      notificationManager.cancel(id);
      boolArgs[0] = Boolean.FALSE;
      invokeSafely(setForegroundMethod, boolArgs);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    taskManager = new ApplicationTaskManager();
    taskManager.addCallback(taskId, this);
    context = getApplicationContext();
    dataManager = new WeatherRepository(context, new WeatherDatabase(context), new HttpFetcher(this));
    favoritesIntent = new Intent(this, ActivityFavorites.class);
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    try {
      // Both lookups share one try, so if either is missing both stay null and setForeground
      // handles start and stop.
      startForegroundMethod = getClass().getMethod("startForeground", startForegroundArgTypes);
      stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundArgTypes);
    } catch (NoSuchMethodException e) {
      // Running on an older platform.
      startForegroundMethod = stopForegroundMethod = null;
    }
    try {
      setForegroundMethod = getClass().getMethod("setForeground", setForegroundArgTypes);
    } catch (NoSuchMethodException e) {
      // Newer platforms have only startForeground, which is enough.
      if (startForegroundMethod == null) {
        throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
      }
    }
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    startDownloadIfNeeded();
  }

  private void startDownloadIfNeeded() {
    // Repeated onStart calls while a download is pending do nothing.
    if (!taskManager.hasPendingTasks(taskId)) {
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
      long lastUpdate = sp.getLong("com.cysanex.weather2horseracing.location_list_timestamp", -1l);
      // -1 means no timestamp was ever saved. onSuccess writes one, so after one successful
      // download every later start stops the service at once.
      if (lastUpdate != -1l) { // No need to update locations more than once
        stopSelf();
      }
      else {
        CourseListTask loadCoursesTask = new CourseListTask(dataManager, taskManager, taskId, 3);
        taskManager.submitTask(taskId, 3, loadCoursesTask, false);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Any destroy before onSuccess, including the one after onFailure, posts the error notice.
    // Both use id 2, so this replaces the earlier notice.
    if (!downloadComplete) {
      stopForegroundCompat(1);
      // Display download result notification.
      long when = System.currentTimeMillis();
      Notification notification = new Notification(android.R.drawable.stat_notify_error,
          context.getString(R.string.notification_download_error), when);
      notification.setLatestEventInfo(context, context.getString(R.string.app_name),
          context.getString(R.string.notification_download_error),
          PendingIntent.getActivity(this, 0, favoritesIntent, 0));
      notificationManager.notify(2, notification);
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }

  @Override
  public void onStarted(int id) {
    // Puts the service in the foreground with an ongoing notification under id 1, which
    // stopForegroundCompat(1) later removes.
    long when = System.currentTimeMillis();
    String inProgressText = context.getString(R.string.notification_download_in_progress);
    Notification notification = new Notification(android.R.drawable.stat_sys_download, inProgressText, when);
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    notification.setLatestEventInfo(context, context.getString(R.string.app_name), inProgressText,
        PendingIntent.getActivity(this, 0, favoritesIntent, 0));
    showForegroundNotification(1, notification);
  }

  @Override
  public void onFailure(int id, WeatherException exception) {
    stopForegroundCompat(1);
    // Display download result notification.
    long when = System.currentTimeMillis();
    Notification notification = new Notification(android.R.drawable.stat_notify_error,
        context.getString(R.string.notification_download_error), when);
    notification.setLatestEventInfo(context, context.getString(R.string.app_name),
        context.getString(R.string.notification_download_error),
        PendingIntent.getActivity(this, 0, favoritesIntent, 0));
    notificationManager.notify(2, notification);
    stopSelf();
  }

  @Override
  public void onProgress(int id, Object progress) {
    // The percent is clamped at 100: a count of 190 gives 50, and 400 gives 105, which is sent
    // as 100. The cast requires progress to be an Integer.
    int max = 380; // location list size
    // A client that can no longer be reached is dropped; the others still get this update.
    for (Iterator i = clients.iterator(); i.hasNext();) {
      Messenger client = (Messenger) i.next();
      Message message = Message.obtain(null, 3);
      message.arg1 = Math.min((((Integer) progress).intValue() * 100) / max, 100);
      try {
        client.send(message);
      } catch (RemoteException e) {
        Log.e(getClass().getName(), "Error communicating with the activity! " + e.toString());
        i.remove();
      }
    }
  }

  @Override
  public void onRemoved(int id) {
    // Removal is reported as a failure. onFailure never reads the exception, so null is accepted.
    onFailure(id, null);
  }

  @Override
  public void onSuccess(int id, Object result) {
    // Set first so onDestroy, which follows stopSelf, skips the error notification.
    downloadComplete = true;
    stopForegroundCompat(1);
    // Display download result notification.
    long when = System.currentTimeMillis();
    Notification notification = new Notification(android.R.drawable.stat_sys_download_done,
        context.getString(R.string.notification_download_done), when);
    notification.setLatestEventInfo(context, context.getString(R.string.app_name),
        context.getString(R.string.notification_download_done),
        PendingIntent.getActivity(this, 0, favoritesIntent, 0));
    notificationManager.notify(2, notification);
    // Save new list information
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sp.edit();
    long timestamp = System.currentTimeMillis();
    editor.putLong("com.cysanex.weather2horseracing.location_list_timestamp", timestamp);
    // commit writes synchronously, so the timestamp is stored before stopSelf.
    editor.commit();
    // Inform activity if still alive; a client that can't be reached doesn't stop the others.
    for (Iterator i = clients.iterator(); i.hasNext();) {
      Messenger client = (Messenger) i.next();
      Message message = Message.obtain(null, 3);
      // Sends a final 100 under code 3, as onProgress does, then code 4.
      message.arg1 = 100;
      try {
        client.send(message);
        client.send(Message.obtain(null, 4));
      } catch (RemoteException e) {
        Log.d(getClass().getName(), "Error communicating with the activity! " + e.toString());
      }
    }
    stopSelf();
  }
}
