/*
 * Runnable that calls stopLoadingAnimation on the activity it was built with, each time it runs.
 */
package app.feed;

import com.cysanex.common.BaseFragmentActivity;

public class ActivityReloadTask implements Runnable
{
	final BaseFragmentActivity activity;

	public ActivityReloadTask(final BaseFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.stopLoadingAnimation();
	}
}
