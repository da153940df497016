/*
 * Keeps link taps inside the reader's WebView and starts and stops the activity's loading
 * animation from page events.
 */
package app.feed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysanex.common.FragmentNewsReader;

public class NewsReaderWebViewClient extends WebViewClient
{

    public NewsReaderWebViewClient(FragmentNewsReader reader)
    {
        super();
        this.reader = reader;
        startedState = 1;
        finishedState = 2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Set to finished so that an onPageFinished arriving before the new page starts leaves the
        // animation alone. Returning true keeps the WebView from loading the URL itself.
        pageState = finishedState;
        FragmentNewsReader.getWebView(reader).loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        pageState = startedState;
        reader.activity.startLoadingAnimation();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // pageState starts at 0, so a finish that comes before any start does nothing.
        if(pageState == startedState)
        {
            reader.activity.stopLoadingAnimation();
        }
    }

    final FragmentNewsReader reader;
    private final int startedState;
    private final int finishedState;
    private int pageState;
}
