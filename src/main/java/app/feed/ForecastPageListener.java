/*
 * Reacts only to page selection; the scroll callbacks are empty. The work is posted to the
 * activity's uiHandler, so it runs after the current callback returns rather than inside it.
 */
package app.feed;

import android.support.v4.view.ViewPager;

import com.cysanex.common.ActivityForecast;

/**
 * Page changes of the forecast tabs: each newly selected tab counts as a page view, so the banner
 * is shown and loaded again, as when a page resumes.
 */
public class ForecastPageListener implements ViewPager.OnPageChangeListener {
    final ActivityForecast activity;

    public ForecastPageListener(ActivityForecast activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection posts a new runnable, so quick swipes queue one per page.
        activity.uiHandler.post(new ShowLoadingRunnable(activity));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
