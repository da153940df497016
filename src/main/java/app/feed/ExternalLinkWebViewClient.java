package app.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A {@link WebViewClient} which opens all links in the WebView
 * or in the user's browser, depending on the parameter
 */
public class ExternalLinkWebViewClient extends WebViewClient
{
	final Context context;
	final boolean openExternally;

	public ExternalLinkWebViewClient(final Context context, final boolean openExternally)
	{
		this.context = context;
		this.openExternally = openExternally;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		if (openExternally)
		{
			// Hands the URL to whichever app handles ACTION_VIEW; a link that no app handles
			// stays unopened.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.e(getClass().getName(), "No application opens " + url + "! " + e.toString());
			}
		}
		else
		{
			view.loadUrl(url);
		}

		// Always true, so the WebView never follows a link through its default handling.
		return true;
	}
}
