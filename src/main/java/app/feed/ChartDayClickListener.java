/*
 * Click listener that reads the clicked view's tag as a day and tells the charts slide show to
 * select it.
 */
package app.feed;

import android.text.format.Time;
import android.view.View;

import com.cysanex.common.FragmentForecastCharts;

public class ChartDayClickListener implements View.OnClickListener
{
	final FragmentForecastCharts charts;

	public ChartDayClickListener(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void onClick(final View view)
	{
		// The tag must hold a Time; any other tag type throws ClassCastException here.
		Time day = (Time) view.getTag();
		FragmentForecastCharts.getSlideShow(charts).selectValue(day);
	}
}
