package app.feed;

import com.cysanex.common.FragmentForecastReport;

/**
 * Runnable that shows a weather error through the task manager of the report's activity.
 */
public class ForecastItemUpdater
    implements Runnable
{

    public ForecastItemUpdater(FragmentForecastReport report, WeatherException error)
    {
        this.report = report;
        this.error = error;
    }

    @Override
    public void run()
    {
        report.activity.taskManager.showError(report.activity, error);
    }

    final FragmentForecastReport report;
    final WeatherException error;
}
