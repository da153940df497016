/*
 * Runnable that hides the activity's ad container and stops its banner ad view from loading;
 * ShowLoadingRunnable reverses both steps.
 */
package app.feed;

import android.view.View;

import com.cysanex.common.BaseFragmentActivity;

public class HideLoadingRunnable implements Runnable
{
	final BaseFragmentActivity activity;

	public HideLoadingRunnable(final BaseFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		BaseFragmentActivity.getAdContainer(activity).setVisibility(View.GONE);
		BaseFragmentActivity.getBannerAdView(activity).stopLoading();
	}
}
