package app.feed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysanex.common.FragmentNewsReader;

/**
 * The reader's first client, set while the page starts loading: links stay in the reader's web
 * view and the loading indicator turns on when a page starts. NewsReaderWebViewClient takes over
 * after loadUrl.
 */
public class NewsReaderLoadClient extends WebViewClient {
    final FragmentNewsReader reader;

    /**
     * The second argument is not used.
     */
    public NewsReaderLoadClient(FragmentNewsReader reader, Object ignored) {
        this.reader = reader;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        reader.activity.startLoadingAnimation();
    }
}
