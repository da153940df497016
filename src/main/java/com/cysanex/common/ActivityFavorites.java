/*
 * Shows the favorites list, or a downloading screen backed by ServiceListUpdate when the location
 * list is missing. In the download case, onCreate starts and binds the service. The
 * FavoritesServiceConnection and ReplyHandler it uses are both built with this activity and reach
 * its private messenger fields and progress text through the static accessors. Otherwise a
 * FragmentFavorites fills the root layout, and an ACTION_VIEW intent adds the picked search result
 * to it. serviceBound records whether unbindFromService still has to run, and both onDestroy and
 * the menu handling check it.
 */
package com.cysanex.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.cysanex.common.service.ServiceListUpdate;
import com.cysanex.weather2horseracing.R;
import com.cysanex.weather2horseracing.Weather2;

import app.feed.FavoritesServiceConnection;
import app.feed.QuitDialogListener;
import app.feed.ReplyHandler;
import app.feed.UnitPreferences;
import app.feed.WeatherException;
import app.feed.WeatherRepository;

public class ActivityFavorites extends BaseFragmentActivity {

	/**
	 * Built once per activity, its handler receives the service's replies. The same instance goes
	 * out as replyTo on outgoing messages so the service can address this activity.
	 */
	private final Messenger replyMessenger = new Messenger(
			new ReplyHandler(this));
	/**
	 * Null until setServiceMessenger stores it; while it is null, unbindFromService skips the
	 * outgoing message and only releases the binding.
	 */
	private Messenger serviceMessenger;

	private ServiceConnection serviceConnection;

	private FragmentFavorites favoritesFragment;

	/**
	 * True from bindToService until unbindFromService. It is set when the bind is requested, not
	 * when the connection completes.
	 */
	private boolean serviceBound;

	private TextView downloadProgressText;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setupPageWithDefaults(120,
				getString(R.string.favorites_activity_name),
				"horse,horseracing,sport", "YOUR_AD_ID");

		super.onCreate(savedInstanceState);

		FrameLayout rootLayoutContainer = (FrameLayout) findViewById(R.id.root_layout_id);

		// Only this branch binds the service. favoritesFragment stays null here, so a search
		// intent that arrives later through onNewIntent adds nothing.
		if(WeatherRepository.isLocationListMissing(taskManager)){
			bindToService();
			View loadingView = LayoutInflater.from(this).inflate(
					R.layout.activity_favorites_downloading_layout, rootLayoutContainer);

			downloadProgressText = (TextView) loadingView.findViewById(R.id.favorites_downloading_progress_text_view);

			new UnitPreferences(super.taskManager).applyDefaultUnits(false);

		}else{
			favoritesFragment = FragmentFavorites.newInstance();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.root_layout_id, favoritesFragment);
			fragmentTransaction.commit();

			// Handle a search result passed in the launch intent
			Intent intent = getIntent();
			handleViewIntent(intent);
		}
	}

	/**
	 * These static accessors expose private state to objects that hold an activity reference, such
	 * as the connection and handler built with this.
	 */
	public static Messenger getReplyMessenger(ActivityFavorites activity){
		return activity.replyMessenger;
	}
	/**
	 * Returns the messenger it was given, so a caller can store and use it in one expression.
	 */
	public static Messenger setServiceMessenger(ActivityFavorites activity, Messenger messenger){
		activity.serviceMessenger = messenger;

		return messenger;
	}
	public static Messenger getServiceMessenger(ActivityFavorites activity){
		return activity.serviceMessenger;
	}

	public static TextView getDownloadProgressText(ActivityFavorites activity){
		return activity.downloadProgressText;
	}

	public static void unbindFromServiceStatic(ActivityFavorites activity){
		activity.unbindFromService();
	}

	private void bindToService() {
		serviceConnection = new FavoritesServiceConnection(this);

		Intent intent = new Intent(this, ServiceListUpdate.class);
		// Starting the service as well as binding it keeps it alive under the started-service
		// rules after unbindService releases the binding.
		startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
	}

	private void unbindFromService() {
		// The reply messenger is unregistered only once serviceMessenger is set; the binding is
		// released either way.
		if (serviceMessenger != null) {
			try {
				Message msg;
				// The message carries code 2 and replyTo, so the service can match it to the
				// messenger registered earlier.
				msg = Message.obtain(null, 2);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				// There is nothing special we need to do if the
				// service has crashed.
			}
		}

		// Unbinding uses the same connection object that bindToService created; calling this
		// without a prior bind leaves serviceConnection null.
		unbindService(serviceConnection);
		serviceBound = false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		handleViewIntent(intent);
	}

	private void handleViewIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// Handles a click on a search result by placing the golf course ID to the favorites.
			Uri uri = intent.getData();
			// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
			// Only the first row is read.
			Cursor result = this.managedQuery(uri, null, null, null, null);
			if (result == null) {
				Log.e(this.getClass().getName(), "Search result not found!!!");
			} else {
				result.moveToFirst();
				// getColumnIndexOrThrow throws IllegalArgumentException when no id column exists,
				// and parseInt throws NumberFormatException on non-numeric text; for example, an
				// id of "42" becomes 42.
				String id = result
						.getString(
								result.getColumnIndexOrThrow("id"));

				int courseId = Integer.parseInt(id);
				try {
					if (favoritesFragment != null) {
						favoritesFragment.addFavorite(courseId);
					}
				} catch (WeatherException e) {
					Log.e(this.getClass().getName(),
							"Problem adding golf course " + courseId
									+ " to the favorites!" + e.toString());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never leaves directly. It shows a quit confirmation whose yes button runs
			// QuitDialogListener and whose no button only dismisses, and the key is reported as
			// consumed.
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_quit_title)
					.setMessage(R.string.dialog_quit_message)
					.setPositiveButton(R.string.dialog_yes, new QuitDialogListener(this))
					.setNegativeButton(R.string.dialog_no, null).show();
			returnValue = true;
		} else {

			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		// When the service is not bound, both cases fall through to default and reach
		// Weather2.handleMenuItem like any other item.
		case R.id.menu_sort:
		case R.id.menu_search:
			// Sorting and searching are ignored while the list is downloading
			if (serviceBound) {
				returnValue = true;
				break;
			}
		default:
			returnValue = Weather2.handleMenuItem(this, item);
			break;
		}
		return returnValue;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.activity_favorites_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {

		// The Throwable catch keeps a failed unbind from stopping super.onDestroy.
		try {
			if (serviceBound) {
				unbindFromService();
			}
		} catch (Throwable t) {
			Log.d(this.getClass().getName(), "Failed to unbind from the service! "
					+ t.toString());
		}

		super.onDestroy();

	}
}
