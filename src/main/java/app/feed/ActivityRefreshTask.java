/*
 * Runnable that stops the loading animation of the activity passed to its constructor whenever it
 * runs.
 */
package app.feed;

import com.cysanex.common.BaseFragmentActivity;

public class ActivityRefreshTask implements Runnable
{
	final BaseFragmentActivity activity;

	public ActivityRefreshTask(final BaseFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.stopLoadingAnimation();
	}
}
