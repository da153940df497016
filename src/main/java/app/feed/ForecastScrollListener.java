/*
 * On every scroll callback, asks the adapter for the section title of the first visible position
 * and writes it into the fixed header TextView. Nothing is cached, so the header follows each
 * scroll step.
 */
package app.feed;

import android.widget.AbsListView;

import com.cysanex.common.FragmentForecast;

/**
 * Keeps the fixed header above the forecast list on the day of the first visible row.
 */
public class ForecastScrollListener implements AbsListView.OnScrollListener {
    final FragmentForecast forecast;

    public ForecastScrollListener(FragmentForecast forecast) {
        this.forecast = forecast;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        FragmentForecast.getFixedHeader(forecast).setText(
                FragmentForecast.getForecastAdapter(forecast).getSectionTitle(firstVisibleItem));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
