/*
 * Runnable that starts the loading animation of the activity passed to its constructor whenever it
 * runs.
 */
package app.feed;

import com.cysanex.common.BaseFragmentActivity;

public class ActivityUpdateTask implements Runnable
{
	final BaseFragmentActivity activity;

	public ActivityUpdateTask(final BaseFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.startLoadingAnimation();
	}
}
