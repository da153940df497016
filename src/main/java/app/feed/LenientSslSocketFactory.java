/*
 * Socket factory that plugs TLS into the Apache HTTP client's scheme registry. A TLS context with
 * the platform default key and trust managers is built on first use and then reused. Both
 * connectSocket and the layered createSocket check that the server certificate names the requested
 * host, and close the socket when it does not.
 */
package app.feed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A TLS socket factory for the Apache HTTP client.
 */
public class LenientSslSocketFactory implements LayeredSocketFactory, SocketFactory
{
	private SSLContext sslContext = null;

	/**
	 * Any failure from getInstance or init is rethrown as an IOException with the same message,
	 * the only checked exception the socket methods declare.
	 */
	private static SSLContext createSslContext() throws IOException
	{
		try
		{
			SSLContext context = SSLContext.getInstance("TLS");
			// Use the platform's default trust managers
			context.init(null, null, null);
			return context;
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
	}

	private SSLContext getSslContext() throws IOException
	{
		// Built once per factory instance, on the first socket request.
		if (sslContext == null)
		{
			sslContext = createSslContext();
		}
		return sslContext;
	}

	@Override
	public Socket connectSocket(final Socket socket, final String host, final int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException
	{
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in is reused and must already be an SSLSocket; otherwise a fresh,
		// unconnected socket comes from the TLS context.
		SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());

		// Binds locally only when an address or a positive port is given; a negative port given
		// with an address becomes 0, meaning any free port.
		if ((localAddress != null) || (localPort > 0))
		{
			if (localPort < 0)
			{
				localPort = 0;
			}

			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslSocket.bind(isa);
		}

		// A connection timeout of 0 in the params means wait with no limit.
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		// Runs after connect so that the handshake has produced the peer certificate to check.
		verifyHostname(host, sslSocket);

		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(final Socket s)
	{
		// Every socket from this factory is TLS, so each one counts as secure.
		return true;
	}

	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException
	{
		// Wraps an already connected socket in TLS; autoClose decides whether closing the TLS
		// socket also closes the inner one.
		SSLSocket sslSocket = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(host, sslSocket);
		return sslSocket;
	}

	/**
	 * Closes the socket and throws when its certificate does not name host, checked as the
	 * client's own TLS factory checks it.
	 */
	private void verifyHostname(final String host, final SSLSocket sslSocket) throws IOException
	{
		try
		{
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
		}
		catch (IOException e)
		{
			sslSocket.close();
			throw e;
		}
	}
}
