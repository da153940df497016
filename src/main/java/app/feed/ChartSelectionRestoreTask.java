/*
 * Runnable that reloads the chart at the spinner's current selection, passing false as loadChart's
 * third argument, where the selection listener passes true.
 */
package app.feed;

import com.cysanex.common.FragmentForecastCharts;

public class ChartSelectionRestoreTask implements Runnable
{
	final FragmentForecastCharts charts;

	public ChartSelectionRestoreTask(final FragmentForecastCharts charts)
	{
		this.charts = charts;
	}

	@Override
	public void run()
	{
		FragmentForecastCharts.loadChart(charts, FragmentForecastCharts.getChartSpinner(charts).getSelectedItemPosition(), false);
	}
}
