/*
 * Runnable that refreshes the given forecast report through FragmentForecastReport.refreshReport
 * each time it runs.
 */
package app.feed;

import com.cysanex.common.FragmentForecastReport;

public class ForecastReportTask
    implements Runnable
{

    public ForecastReportTask(FragmentForecastReport report)
    {
        this.report = report;
    }

    @Override
    public void run()
    {
        FragmentForecastReport.refreshReport(report);
    }

    final FragmentForecastReport report;
}
