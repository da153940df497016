/*
 * When the service binds, its binder is wrapped in a Messenger and stored on the activity. That
 * Messenger is then sent a message with what 1 whose replyTo is the activity's reply Messenger, so
 * later replies from the service reach the activity. On disconnect the stored Messenger is set to
 * null, so the activity must check it before sending.
 */
package app.feed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.cysanex.common.ActivityFavorites;

/**
 * Keeps the list-update service's Messenger and registers the activity's reply Messenger with
 * message 1, so that the service sends its progress (3) and completion (4) back.
 */
public class FavoritesServiceConnection implements ServiceConnection {
    final ActivityFavorites activity;

    public FavoritesServiceConnection(ActivityFavorites activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Messenger serviceMessenger = ActivityFavorites.setServiceMessenger(activity, new Messenger(service));
        try {
            // Message.obtain takes a message from the shared pool. It needs no target Handler
            // because it is sent through a Messenger.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = ActivityFavorites.getReplyMessenger(activity);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged, and the stored service Messenger is kept.
            Log.e(getClass().getName(), "Error registering with the service! " + e.toString());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ActivityFavorites.setServiceMessenger(activity, null);
    }
}
