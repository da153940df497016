/*
 * Adds nothing to NewsReaderWebViewClient; the only difference is the constructor, which drops its
 * second argument.
 */
package app.feed;

import com.cysanex.common.FragmentNewsReader;

/**
 * The reader's first client, set while the page starts loading; it behaves as
 * NewsReaderWebViewClient, which takes over after loadUrl.
 */
public class NewsReaderLoadClient extends NewsReaderWebViewClient {

    /**
     * The second argument is not used.
     */
    public NewsReaderLoadClient(FragmentNewsReader reader, Object ignored) {
        super(reader);
    }
}
