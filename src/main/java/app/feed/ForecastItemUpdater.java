package app.feed;

import com.cysanex.common.FragmentForecastReport;

/**
 * Runnable that shows a weather error through the task manager of the report's activity.
 */
public class ForecastItemUpdater
    implements Runnable
{

    public ForecastItemUpdater(FragmentForecastReport fragmentforecastreport, WeatherException weatherexception)
    {
        report = fragmentforecastreport;
        item = weatherexception;
    }

    @Override
    public void run()
    {
        report.activity.taskManager.showError(report.activity, item);
    }

    final FragmentForecastReport report;
    final WeatherException item;
}
