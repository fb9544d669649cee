/*
 * Supplies TLS support backed by the Conscrypt security provider as a TlsPlatform subclass. A
 * static block probes for a Conscrypt version class without initialising it, then checks that
 * Conscrypt reports itself available and that ConscryptVersion accepts it; if a class is missing,
 * CONSCRYPT_AVAILABLE stays false. Each instance creates its own provider, which createSslContext
 * uses, and socketFactoryFor initialises such a context with one trust manager. On Conscrypt
 * sockets, configureProtocols enables session tickets and advertises the given protocols minus
 * HTTP_1_0, and selectProtocol reads back the negotiated protocol.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptProvider extends TlsPlatform
{
	/**
	 * The constructor calls Conscrypt.newProvider without consulting this flag.
	 */
	public static final boolean CONSCRYPT_AVAILABLE;

	public final Provider provider;

	static
	{
		boolean available=false;
		try
		{
			// Passing false loads the class without running its static initialiser; a missing
			// class lands in the catch and leaves the flag false.
			Class.forName("org.conscrypt.Conscrypt$Version",false,ConscryptVersion.class.getClassLoader());
			if(Conscrypt.isAvailable()&&ConscryptVersion.isSupported())
			{
				available=true;
			}
		}
		catch(ClassNotFoundException | NoClassDefFoundError ignored)
		{
		}
		CONSCRYPT_AVAILABLE=available;
	}

	public ConscryptProvider()
	{
		Provider provider=Conscrypt.newProvider();
		this.provider=provider;
	}

	@Override
	public final void configureProtocols(SSLSocket socket,String hostname,List protocols)
	{
		// Sockets from any other provider are left untouched.
		if(Conscrypt.isConscrypt(socket))
		{
			Conscrypt.setUseSessionTickets(socket,true);
			ArrayList filtered=new ArrayList();
			Iterator it=protocols.iterator();
			while(it.hasNext())
			{
				Object next=it.next();
				WireProtocol protocol=(WireProtocol)next;
				// Keeps the original order. For example, three protocols that include one HTTP_1_0
				// yield two names.
				if(protocol!=WireProtocol.HTTP_1_0)
				{
					filtered.add(next);
				}
			}
			ArrayList names=new ArrayList(CollectionSizes.sizeOrDefault(filtered));
			Iterator filteredIterator=filtered.iterator();
			while(filteredIterator.hasNext())
			{
				names.add(((WireProtocol)filteredIterator.next()).protocolName);
			}
			Conscrypt.setApplicationProtocols(socket,(String[])names.toArray(new String[0]));
		}
	}

	@Override
	public final String selectProtocol(SSLSocket socket)
	{
		// Returns null for sockets that are not Conscrypt sockets.
		return Conscrypt.isConscrypt(socket)?Conscrypt.getApplicationProtocol(socket):null;
	}

	@Override
	public final SSLContext createSslContext() throws NoSuchAlgorithmException
	{
		SSLContext sslContext=SSLContext.getInstance("TLS",this.provider);
		return sslContext;
	}

	@Override
	public final SSLSocketFactory socketFactoryFor(X509TrustManager trustManager)
	{
		try
		{
			SSLContext sslContext=createSslContext();
			// Null key managers and a null SecureRandom let the context fall back to its defaults.
			sslContext.init(null,new X509TrustManager[]{trustManager},null);
			SSLSocketFactory socketFactory=sslContext.getSocketFactory();
			return socketFactory;
		}
		catch(Throwable thrown)
		{
			// Checked exceptions, such as one from init, pass through undeclared and unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	@Override 
	public final X509TrustManager defaultTrustManager()
	{
		try
		{
			TrustManagerFactory trustManagerFactory=TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			trustManagerFactory.init((KeyStore)null);
			TrustManager[] trustManagers=trustManagerFactory.getTrustManagers();
			// Accepts exactly one manager, and it must be an X509TrustManager. Any other result is
			// reported through Failures.illegalState, with the managers listed in the message.
			if(trustManagers.length==1&&(trustManagers[0] instanceof X509TrustManager))
			{
				TrustManager trustManager=trustManagers[0];
				X509TrustManager x509TrustManager=(X509TrustManager)trustManager;
				// Installs the shared hostname verifier on this trust manager through Conscrypt.
				Conscrypt.setHostnameVerifier(x509TrustManager,(ConscryptHostnameVerifier)HostnameVerifierHolder.INSTANCE);
				return x509TrustManager;
			}
			String managers=Arrays.toString(trustManagers);
			Failures.illegalState("Unexpected default trust managers: ".concat(managers));
			return null;
		}
		catch(Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T makes the compiler treat the throw as unchecked, which lets callers write
		// throw sneakyThrow(...) to end a method.
		throw (T)thrown;
	}
}
