/*
 * Downloads HTTP resources over one connection pool that every instance shares, set up once in the
 * static block with 20-second timeouts, redirects, and http and https schemes. Each public call
 * first runs checkConnection, which throws WeatherException code 1 when no network is connected.
 * It then runs performRequest, which sends a GET and fills an HttpResult with the status, the
 * length, a stream (unzipped when the reply is gzip) and an optional UTF-8 reader. openStream
 * leaves that stream to its caller, while loadBitmap reads it fully, may scale and re-encode the
 * image, and stores the bytes in an ImageCache.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpFetcher
{

    public HttpFetcher(Context context)
    {
        this.context = context;
    }

    /**
     * Accepts gzip and, when fetchText is true, also fills result.reader. The stream stays open in
     * result for the caller, since nothing here closes it. A failed request throws
     * WeatherException code 0.
     */
    public void openStream(String uri, HttpResult result, boolean fetchText)
        throws WeatherException
    {
        checkConnection();
        performRequest(new HttpGet(uri), result, fetchText, true);
    }

    /**
     * Reads the whole image into memory, optionally scales it to maxWidth/maxHeight, caches it
     * under url and returns the bytes. Returns null and caches nothing when the length is unknown
     * or the server does not answer 200. A body that ends before its length throws.
     */
    public byte[] loadBitmap(ImageCache cache, String url, int maxWidth, int maxHeight)
        throws WeatherException
    {
        byte blob[] = null;
        checkConnection();
        HttpResult result = new HttpResult();
        // Only spaces are escaped, so the rest of the URL must already be a valid URI or the
        // HttpGet constructor throws. Gzip is not requested for images.
        performRequest(new HttpGet(url.replace(" ", "%20")), result, false, false);
        // A length of -1 means unknown and skips the download, as does an error status.
        int size = (int)result.contentLength;
        if(size >= 0 && result.statusCode == HttpStatus.SC_OK)
        {
            blob = new byte[size];
            int readTotal = 0;
            int read = 0;
            try
            {
                while(read != -1 && readTotal < size)
                {
                    try
                    {
                        // read may return fewer bytes than asked for, so each pass writes at
                        // offset readTotal and asks only for the remainder; for example, a
                        // 1000-byte body read as 600 and then 400 bytes takes two passes.
                        read = result.stream.read(blob, readTotal, size - readTotal);
                        if(read == -1)
                            throw new EOFException("Bitmap ended after " + readTotal + " of " + size + " bytes");
                        readTotal += read;
                    }
                    catch(IOException exception)
                    {
                        Log.e(getClass().getName(), "Error fetching a bitmap " + url + "!" + exception.toString());
                        throw new WeatherException(0, null, exception);
                    }
                }
            }
            finally
            {
                // Runs after a full read and after a thrown error alike, so the stream is closed
                // in either case.
                if(result.stream != null)
                    try
                    {
                        result.stream.close();
                    }
                    catch(IOException ignored) { }
            }

            // Scale down to the requested bounds, keeping the aspect ratio, and re-encode as PNG
            if(maxWidth > 0 || maxHeight > 0)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Width is fitted first, then height. For example, 800x600 with maxWidth 400
                // becomes 400x300; with maxHeight 200 as well, the second step gives 266x200.
                if(maxWidth > 0 && width > maxWidth)
                {
                    height = (int)((float)(height * maxWidth) / width);
                    width = maxWidth;
                }
                if(maxHeight > 0 && height > maxHeight)
                {
                    width = (int)((float)(width * maxHeight) / height);
                } else
                {
                    // When no height limit applies, maxHeight is reused to carry the final height
                    // into createScaledBitmap below.
                    maxHeight = height;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.PNG, 0, stream);
                blob = stream.toByteArray();
            }
            // The cache key is the URL as passed in, before its spaces were escaped.
            cache.put(url, blob);
        }
        else if(result.stream != null)
            try
            {
                // Closing the unread stream releases the pooled connection.
                result.stream.close();
            }
            catch(IOException ignored) { }
        return blob;
    }

    /**
     * Throws WeatherException code 1 when there is no active network. A network that is still
     * connecting gets one 10-second wait and one re-check, and the sleep blocks the calling thread
     * for that time.
     */
    private void checkConnection()
        throws WeatherException
    {
        NetworkInfo netInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(netInfo == null)
            throw new WeatherException(1, "", null);
        if(!netInfo.isConnected())
        {
            if(!netInfo.isConnectedOrConnecting())
                throw new WeatherException(1, "", null);
            // Give a connecting network one chance to come up
            try
            {
                Thread.sleep(10000L);
                NetworkInfo retryInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if(retryInfo == null || !retryInfo.isConnected())
                    throw new WeatherException(1, "", null);
            }
            catch(InterruptedException exception)
            {
                Log.e(getClass().getName(), "Error checking the Internet connection!" + exception.toString());
                throw new WeatherException(1, "", null);
            }
        }
    }

    /**
     * Records the status, length, stream and reader in result, with -1 for any value the response
     * did not supply. On any exception the request is aborted, WeatherException code 0 is thrown,
     * and result is left untouched.
     */
    private void performRequest(HttpUriRequest request, HttpResult result, boolean fetchText, boolean acceptGzip)
        throws WeatherException
    {
        // Asking for gzip only allows the server to compress; the stream is unwrapped below only
        // if the reply says gzip.
        if(acceptGzip)
            request.addHeader("Accept-Encoding", "gzip");
        InputStream stream;
        InputStreamReader reader;
        long length;
        int status;
        stream = null;
        reader = null;
        length = -1L;
        status = -1;

        try
        {
            HttpResponse response = client.execute(request);
            if(response != null)
            {
                status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                if(entity != null)
                {
                    stream = entity.getContent();
                    if(stream != null)
                    {
                        Header contentEncoding = entity.getContentEncoding();
                        if(contentEncoding != null)
                        {
                            // Any element named gzip, in any letter case, causes a single
                            // GZIPInputStream wrap, and the loop stops at the first match.
                            HeaderElement headerElements[] = contentEncoding.getElements();
                            for(int i = 0; i < headerElements.length; i++)
                                if(headerElements[i].getName().equalsIgnoreCase("gzip"))
                                {
                                    stream = new GZIPInputStream(stream);
                                    break;
                                }

                        }
                        if(fetchText)
                            reader = new InputStreamReader(stream, "UTF-8");
                        // The length the entity declares, which for a gzip body is the compressed
                        // size, and negative when unknown.
                        length = entity.getContentLength();
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Log.e(getClass().getName(), "Error reading " + request.getURI() + "! " + ex.toString());
            try
            {
                // Aborting frees the connection held by the failed request; a request that cannot
                // abort throws UnsupportedOperationException, which is ignored.
                request.abort();
            }
            catch(UnsupportedOperationException ignored) { }

            throw new WeatherException(0, null, ex);
        }
        result.contentLength = length;
        result.statusCode = status;
        result.stream = stream;
        result.reader = reader;
    }

    /**
     * Built once in the static block and shared by every HttpFetcher, so all instances draw on one
     * pool and one set of parameters.
     */
    public static final HttpParams httpParams;
    public static final ThreadSafeClientConnManager connManager;
    private final DefaultHttpClient client = new DefaultHttpClient(connManager, httpParams);
    private Context context;

    static 
    {
        BasicHttpParams params = new BasicHttpParams();
        // Stale-connection checks are off. Both timeouts are in milliseconds: 20 seconds to
        // connect and 20 seconds of waiting for data.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpClientParams.setRedirecting(params, true);
        HttpProtocolParams.setUserAgent(params, "CysaNex; gzip");
        httpParams = params;
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // A thread-safe manager, so clients on several threads can borrow pooled connections at
        // the same time.
        connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
    }
}
