/*
 * Base activity for pages that run background work through the application's task manager and show
 * a banner ad. A subclass must call setupPage before super.onCreate, because onCreate reads the
 * task manager, title, keywords and publisher id that setupPage stores. The activity registers
 * itself as the task listener for its section id on create, resume and new intent, and clears that
 * registration on pause. It turns task events into runnables posted on uiHandler. Extras passed
 * under the shared value and display-value keys are kept in fields, saved with the instance state
 * and restored in onCreate.
 */
package com.cysanex.common;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.millennial.MillennialAdapterExtras;
import com.cysanex.common.thread.ApplicationTaskManager;
import com.cysanex.weather2horseracing.R;

import java.io.Serializable;
import java.util.StringTokenizer;

import app.feed.ActivityReloadTask;
import app.feed.ActivityRefreshTask;
import app.feed.ActivityUpdateTask;
import app.feed.HideLoadingRunnable;
import app.feed.InterstitialAdListener;
import app.feed.ShowLoadingRunnable;
import app.feed.TaskEventListener;
import app.feed.WeatherException;

public class BaseFragmentActivity extends SherlockFragmentActivity implements TaskEventListener {

    /**
     * Key for every task-manager call made here: cancelling, callback registration and
     * pending-task checks.
     */
    private int sectionId;

    /**
     * Set to true by setupPage; postBannerUpdate picks the show or hide runnable from it.
     */
    private boolean initialized;

    private String title;

    /**
     * Comma-separated ad keywords; each token becomes a keyword on the banner and interstitial
     * requests, so it must not be null when onCreate or loadInterstitial runs.
     */
    private String keywords;

    public Animation loadingAnimation;

    public ImageView loadingIndicator;

    public ApplicationTaskManager taskManager;

    /**
     * The same gray as overlayColorStrong but with alpha 220 of 255 instead of 250, so more of
     * what lies beneath shows through.
     */
    public static final int overlayColorLight = Color.argb(220, 130, 130, 130);

    public static final int overlayColorStrong = Color.argb(250, 130, 130, 130);

    public Handler uiHandler;

    /**
     * Value handed between activities under the shared value key; null when the intent carried
     * none.
     */
    public Serializable extraValue;

    public String extraDisplayValue;

    private FrameLayout adContainer;

    private AdView bannerAdView;

    private InterstitialAd interstitialAd;

    private String interstitialAdId;
    
    private String publisherId;

    private AdRequest adRequest;

    private AdRequest interstitialAdRequest;

    /**
     * Stores the page settings and reads the extras from the launching intent; it must run before
     * super.onCreate. The Application object is cast to ApplicationTaskManager, so the cast throws
     * unless the application class implements it. The Handler is bound to the looper of the
     * calling thread.
     */
    public void setupPage(int id,  int resourceId, String pageTitle, String pageKeywords, String admobPublisherId, String admobInterstitialId) {
        Intent intent = getIntent();
        sectionId = id;
        initialized = true;
        keywords = pageKeywords;
        interstitialAdId = admobInterstitialId;
        publisherId = admobPublisherId;

        taskManager = (ApplicationTaskManager) getApplication();
        extraValue = intent.getSerializableExtra("com.cysanex.common.value");
        extraDisplayValue = intent.getStringExtra("com.cysanex.common.displayValue");
        title = pageTitle;
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
        uiHandler = new Handler();
    }

    /**
     * Same as setupPage with layout id -1 and no interstitial id, so a later loadInterstitial only
     * logs.
     */
    public void setupPageWithDefaults(int id,  String pageTitle, String pageKeywords, String admobPublisherId) {
        setupPage(id, -1, pageTitle, pageKeywords, admobPublisherId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tasks left for this section by an earlier instance are cancelled before this instance
        // registers as their listener.
        taskManager.cancelTasks(sectionId);
        taskManager.addCallback(sectionId, this);

        // Saved state overrides the intent extras read in setupPage, so values replaced through
        // onNewIntent survive recreation.
        if (savedInstanceState != null) {
            extraValue = savedInstanceState.getSerializable("com.cysanex.common.value");
            extraDisplayValue = savedInstanceState.getString("com.cysanex.common.displayValue");
        }

        setContentView(R.layout.activity_root_layout);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        loadingIndicator = (ImageView) findViewById(R.id.loading_indicator);
        // Layouts without a loading_indicator view fall back to the action bar home icon; if both
        // are missing the field stays null and the animation methods do nothing.
        if (loadingIndicator == null) {
            loadingIndicator = (ImageView) findViewById(android.R.id.home);
        }

        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        bannerAdView = new AdView(this, AdSize.BANNER, publisherId);
        // Initiate a generic request to load it with an ad
        adRequest = new AdRequest();
        // The emulator reports this product name, and registering it as a test device makes it
        // receive test ads.
        if ("google_sdk".equals(Build.PRODUCT)) {
            adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        }

        // add keywords
        StringTokenizer st = new StringTokenizer(keywords, ",");
        // Example: keywords "a,b" adds "a" and "b"; StringTokenizer skips empty tokens, so "a,,b"
        // adds the same two.
        while (st.hasMoreTokens()) {
            adRequest.addKeyword(st.nextToken());
        }
        // Network extras for the mediation adapter, with the same income figure on every request.
        MillennialAdapterExtras extras = new MillennialAdapterExtras();
        extras.setIncomeInUsDollars(65000);
        adRequest.setNetworkExtras(extras);

        Location location = taskManager.getLocation();
        // A location is attached only when the task manager has one.
        if (location != null) {
            adRequest.setLocation(location);
        }

        // set banner layout params
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Full width, content height, centered in adContainer; the layout must contain an
        // ad_container FrameLayout or addView throws.
        bannerAdView.setLayoutParams(adParams);
        adContainer.addView(bannerAdView);

    }

    /**
     * Static accessors to the ad objects; the interstitial stays null until loadInterstitial runs
     * with a non-null id.
     */
    public static InterstitialAd getInterstitialAd(BaseFragmentActivity activity) {
        return activity.interstitialAd;
    }

    public static AdView getBannerAdView(BaseFragmentActivity activity) {
        return activity.bannerAdView;
    }

    public static FrameLayout getAdContainer(BaseFragmentActivity activity) {
        return activity.adContainer;
    }

    public static AdRequest getAdRequest(BaseFragmentActivity activity) {
        return activity.adRequest;
    }

    /**
     * Each call builds a new interstitial and a fresh request and starts loading it. The request
     * gets the same emulator, keyword and location steps as the banner request, but no network
     * extras. InterstitialAdListener receives the load events.
     */
    public void loadInterstitial() {
        if (interstitialAdId == null) {
            Log.d(getClass().getName(), "Admob interstitial id is null!");
        } else {
            interstitialAd = new InterstitialAd(this, interstitialAdId);
            interstitialAd.setAdListener(new InterstitialAdListener(this));

            // Initiate a generic request to load it with an interstitial ad
            interstitialAdRequest = new AdRequest();
            if ("google_sdk".equals(Build.PRODUCT)) {
                interstitialAdRequest.addTestDevice(AdRequest.TEST_EMULATOR);
            }
            // add keywords
            StringTokenizer st = new StringTokenizer(keywords, ",");
            while (st.hasMoreTokens()) {
                interstitialAdRequest.addKeyword(st.nextToken());
            } 
            Location location = taskManager.getLocation();
            if (location != null) {
                interstitialAdRequest.setLocation(location);
            }
            interstitialAd.loadAd(interstitialAdRequest); //Loads an interstitial ad with the specified ad request.
        }   
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both extras are saved so onCreate can restore them after the activity is recreated.
        outState.putSerializable("com.cysanex.common.value", extraValue);
        outState.putString("com.cysanex.common.displayValue", extraDisplayValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Registers null for this section, so the task manager holds no listener while paused;
        // onResume registers this activity again.
        taskManager.addCallback(sectionId, null);
        stopLoadingAnimation();
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Registers again because an instance reused through a new intent may have been paused,
        // which cleared the listener.
        taskManager.addCallback(sectionId, this);
        Serializable serialValue = newIntent.getSerializableExtra("com.cysanex.common.value");
        String stringValue = newIntent.getStringExtra("com.cysanex.common.displayValue");

        // The new extras and intent replace the current ones only when both extras are present;
        // otherwise the previous values and getIntent() stay unchanged.
        if (serialValue != null && stringValue != null) {
            extraValue = serialValue;
            extraDisplayValue = stringValue;
            setIntent(newIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskManager.addCallback(sectionId, this);
        // Restarts the indicator for tasks still running from before the pause.
        if (taskManager.hasPendingTasks(sectionId)) {
            startLoadingAnimation();
        }

        postBannerUpdate();
    }

    private void postBannerUpdate() {
        // Posted rather than run directly, so it runs on uiHandler's thread after the current
        // resume work finishes.
        if (initialized) {
            uiHandler.post(new ShowLoadingRunnable(this));
        } else {
            uiHandler.post(new HideLoadingRunnable(this));
        }
    }

    public void startLoadingAnimation() {
        if (loadingIndicator != null) {
            loadingIndicator.startAnimation(loadingAnimation);
        }
    }

    public void stopLoadingAnimation() {
        if (loadingIndicator != null) {
            // Clearing the view's animation stops what startLoadingAnimation set going.
            loadingIndicator.setAnimation(null);
        }
    }

    @Override
    public void onProgress(int taskId, Object progressInfo) {

    }

    @Override
    public void onSuccess(int taskId, Object output) {
        // A refresh is posted only when the task manager reports no pending task left for this
        // section, so a task finishing while others are still pending posts nothing.
        if (!taskManager.hasPendingTasks(sectionId)) {
            uiHandler.post(new ActivityRefreshTask(this));
        }
    }

    @Override
    public void onFailure(int taskId, WeatherException e) {
        // Same check as onSuccess, but posts a reload instead of a refresh.
        if (!taskManager.hasPendingTasks(sectionId)) {
            uiHandler.post(new ActivityReloadTask(this));
        }
    }

    @Override
    public void onStarted(int taskId) {
        // Every start posts an update, with no pending-task check.
        uiHandler.post(new ActivityUpdateTask(this));
    }

    @Override
    public void onRemoved(int taskId) {

    }

    /**
     * Puts the pair under the keys read by setupPage and onNewIntent. FLAG_ACTIVITY_CLEAR_TOP
     * finishes any activities above an existing instance of the target in the task.
     */
    public void startActivityWithExtras(Intent intent, Serializable value, String displayValue) {
        intent.putExtra("com.cysanex.common.value", value);
        intent.putExtra("com.cysanex.common.displayValue", displayValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass teardown.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        // A RuntimeException from the superclass teardown is logged and not rethrown, so closing
        // the activity does not crash the app.
        try {
            super.onDestroy();
        } catch (RuntimeException exc) {
            Log.e(getClass().getName(), "Oups ...Admob bug onDestroy!"+exc.toString());
        }
    }

}
