/*
 * Plays the Android system's part for the app's tests under Robolectric. The constructor starts
 * FeedServer, puts the device online and sets the clock. It also builds a ServiceController for
 * each service the manifest declares and registers its binder, so binds succeed. After that, start
 * and next turn intents the app sent into running activities, and runServices creates and starts
 * the services those steps asked for. Meanwhile await and settle run the main looper with short
 * sleeps so background threads can finish, and startApp chains launch, await, settle and follow.
 * The services map and the created set carry service state from call to call within one host.
 */
package com.cysanex.weather2horseracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.feed.WeatherRepository;
import feedserver.FeedServer;

/**
 * The host's part that Android plays on a device: the network, launching the manifest's launcher
 * activity, creating the services the app starts and binding them, and running the main looper
 * while the app's background threads work. The app's own objects are created by the app.
 */
public class AppHost {

    /**
     * The Robolectric application for the current test; every helper here works on this one
     * instance.
     */
    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keyed by the service class name as the manifest gives it, which runServices looks up from
     * each started intent's component.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Class names of services already created, so a later start of the same service only delivers
     * a new command.
     */
    private final Set<String> created = new HashSet<>();

    public AppHost() {
        FeedServer.start();
        setOnline(true);
        // The device's clock shows today's date, which the app's freshness rules compare with.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Binding gives the service's binder, as the system would once it has created the service.
        try {
            ServiceInfo[] declared = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            // Each service's onBind is called on the built controller before create, and the
            // binder it returns is what a later bind by the app receives.
            for (ServiceInfo info : declared) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
                ServiceController<? extends Service> controller = Robolectric.buildService(type);
                services.put(info.name, controller);
                shadowOf(app).setComponentNameAndServiceForBindService(
                        new ComponentName(app, type), controller.get().onBind(new Intent(app, type)));
            }
        } catch (Exception e) {
            // Any failure reading the package info or loading a declared class stops the host from
            // being built.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Going offline sets no active network at all, so getActiveNetworkInfo returns null; online
     * reports a connected Wi-Fi network.
     */
    public void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null;
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the app, and follows the activities it opens until it rests: the screen a person sees. */
    public Activity startApp() {
        Activity activity = launch();
        // On the first start the course list downloads before the favorites open anew.
        await(() -> !WeatherRepository.isLocationListMissing(app));
        settle(activity);
        return follow(activity);
    }

    /** Starts each activity the app has opened since, in turn; returns the last one, settled. */
    public Activity follow(Activity activity) {
        // Each started activity may start another, so this loops until the recorded start intents
        // run out, settling each one before the next is taken.
        for (Activity next = next(); next != null; next = next()) {
            activity = next;
            settle(activity);
        }
        return activity;
    }

    /** Starts the activity that an intent the app sent names, as the system does. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component explicitly, because the class is loaded from that
            // name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, so any services it
            // started are waiting to be run right after.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            runServices();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, started for real. */
    public <T extends Activity> T next() {
        // Takes the intent off Robolectric's queue, so each started activity is returned once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Creates and starts each service the app has started since the last call. */
    public void runServices() {
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            // Binding is recorded here too; the system creates a service once, then starts it.
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            controller.withIntent(intent);
            if (created.add(intent.getComponent().getClassName())) {
                controller.create();
            }
            // Every start passes flags 0 and start id 1.
            controller.startCommand(0, 1);
        }
        // Idling afterwards lets work posted to the main looper run before the caller continues.
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    public boolean await(BooleanSupplier condition) {
        // Gives up after 20 seconds and returns false; the caller decides whether that fails the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The condition is checked only after the looper has run, so results posted from
            // background threads are seen; the 20 ms sleep gives those threads time between
            // checks.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper until what the activity shows has stayed the same for a second. */
    public void settle(Activity activity) {
        List<String> last = new ArrayList<>();
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 20000;
        // Ends once the texts have stayed unchanged for 1.5 seconds, or after 20 seconds in all.
        // For example, a progress text going 10%, 50%, 100% restarts the 1.5-second window at each
        // change.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1500) {
            idle();
            List<String> now = visibleTexts(activity);
            // Starting from an empty list means a screen with no texts counts as unchanged from
            // the first pass.
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The texts a person sees on the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Picks an item of the activity's options menu, as the system does; whether it was handled. */
    public static boolean menu(Activity activity, int itemId) {
        // The RoboMenu is filled by the activity's own menu creation, so findItem returns the item
        // the activity built for that id.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
    }

    /** The texts a view drew. */
    public static List<String> drawn(View view) {
        // The bitmap only gives the Canvas something to draw on. ShadowCanvas records each drawn
        // text, and those texts are read back in order whatever the view's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden branch is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out, so the list holds only texts that show something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
