/*
 * Holder that performRequest fills with status, length, body stream and reader.
 */
package app.feed;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class HttpResult
{

    public long contentLength;
    public int statusCode;
    public InputStream stream;
    public InputStreamReader reader;
}
