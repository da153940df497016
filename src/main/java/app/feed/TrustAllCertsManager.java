/*
 * X509 trust manager that forwards client and server certificate checks to the platform's default
 * X509 trust manager, which it looks up anew from a TrustManagerFactory on each call. Lookup
 * errors surface as CertificateException, and getAcceptedIssuers returns an empty array when no
 * default manager can be obtained.
 */
package app.feed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertsManager implements X509TrustManager
{
	private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];

	private static X509TrustManager platformTrustManager() throws CertificateException
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// Takes the first X509TrustManager the factory offers.
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException e)
		{
			throw new CertificateException(e);
		}
		// Reached when the factory offers no X509TrustManager at all.
		throw new CertificateException("No default X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
	{
		// Delegate to the platform's default trust manager
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
	{
		// Delegate to the platform's default trust manager
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		try
		{
			return platformTrustManager().getAcceptedIssuers();
		}
		catch (CertificateException e)
		{
			// If the default manager cannot be found, no issuers are reported.
			return NO_CERTIFICATES;
		}
	}
}
