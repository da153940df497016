/*
 * Runnable that makes the activity's ad container visible and loads its banner ad view with the
 * activity's ad request; HideLoadingRunnable undoes both.
 */
package app.feed;

import android.view.View;

import com.cysanex.common.BaseFragmentActivity;

public class ShowLoadingRunnable implements Runnable
{
	final BaseFragmentActivity activity;

	public ShowLoadingRunnable(final BaseFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		BaseFragmentActivity.getAdContainer(activity).setVisibility(View.VISIBLE);
		BaseFragmentActivity.getBannerAdView(activity).loadAd(BaseFragmentActivity.getAdRequest(activity));
	}
}
