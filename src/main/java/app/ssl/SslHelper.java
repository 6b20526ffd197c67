/*
 * Builds the TLS settings used for HTTPS: a socket factory paired with the trust manager it was
 * initialised with. createSslConfig goes through buildSslConfig with no client key store or
 * certificate streams, so the result trusts through certValidityTrustManager. That manager runs
 * the platform's default chain check and, when enableCertValidation is set, also checks each
 * certificate's validity dates. ignoredHostnameVerifier delegates to the default hostname
 * verifier. enableCertValidation is a static that is read at verification time, so changing it
 * affects configurations already built.
 */
package app.ssl;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.net.ApiClient;

public class SslHelper {

  public static X509TrustManager certValidityTrustManager = new X509TrustManager() {
    @Override public void checkClientTrusted(X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      //先使用系统默认的信任管理器校验证书链
      getSystemTrustManager().checkServerTrusted(chain, authType);
      if (enableCertValidation)//只有开启证书验证时，才进行证书有效期验证
      {
        try {
          // Any expired or not-yet-valid certificate in the chain ends the loop and is rethrown as
          // CertificateException, failing the handshake.
          for (X509Certificate cert : chain) {
            cert.checkValidity();
          }
        } catch (Exception e) {
          throw new CertificateException(e);
        }
      }
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  };
  public static boolean enableCertValidation = false; //是否启用https证书验证

  public static HostnameVerifier ignoredHostnameVerifier = new HostnameVerifier() {
    @Override public boolean verify(String hostname, SSLSession session) {
      // Both branches reject a null or empty hostname and require the platform's default verifier
      // to pass; only with validation on is a host listed in ignoredHosts refused, before the
      // default verifier runs.
      if (enableCertValidation) {
        if (TextUtils.isEmpty(hostname)) {
          return false;
        } else {
          return !Arrays.asList(getIgnoredHosts()).contains(hostname)
              && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
      } else {
        return !TextUtils.isEmpty(hostname)
            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
    }
  };

  static String[] getIgnoredHosts() {
    return ignoredHosts;
  }

  private static String[] ignoredHosts = {};

  private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
    // Returns the first X509TrustManager in array order, or null when none is present.
    for (TrustManager trustManager : trustManagers) {
      if (trustManager instanceof X509TrustManager) {
        return (X509TrustManager) trustManager;
      }
    }
    return null;
  }

  //系统默认的信任管理器
  private static X509TrustManager getSystemTrustManager() throws CertificateException {
    try {
      // Initialising with a null KeyStore loads the platform's default trusted CAs; a new factory
      // is built on every server check.
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      X509TrustManager systemTrustManager = findX509TrustManager(factory.getTrustManagers());
      if (systemTrustManager == null) {
        throw new CertificateException("No X509TrustManager available");
      }
      return systemTrustManager;
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      throw new CertificateException(e);
    }
  }


  /**
   * @return 使用系统证书校验的默认SSL配置
   */
  public static SslConfig createSslConfig() {
    // With three arguments the varargs array is empty, so loadTrustManagers and loadKeyManagers
    // both return null and certValidityTrustManager is used.
    return buildSslConfig(null,
        null,
        null);
  }

  private static SslConfig buildSslConfig(X509TrustManager trustManager, InputStream bksFileInputStream, String password, InputStream... cerFileInputStreams) {
    SslConfig config = new SslConfig();
    try {
      KeyManager[] keyManagerFactory = loadKeyManagers(bksFileInputStream, password);//1.装载keyManager
      TrustManager[] trustManagerFactory = loadTrustManagers(cerFileInputStreams);//2.添加trustManager
      // Precedence: an explicit trust manager, then the first X509 one built from the certificate
      // streams, then certValidityTrustManager when no streams were given or loading them failed.
      if (trustManager == null) {
        if (trustManagerFactory != null) {
          trustManager = findX509TrustManager(trustManagerFactory);
        } else {
          trustManager = certValidityTrustManager;
        }
      }
      final SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(keyManagerFactory, new TrustManager[]{trustManager}, null);
      config.socketFactory = sc.getSocketFactory();
      config.trustManager = trustManager;
      return config;
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    } catch (KeyManagementException e) {
      throw new AssertionError(e);
    }
  }

  private static KeyManager[] loadKeyManagers(InputStream bksFileInputStream, String password) {
    // Needs both a BKS stream and its password; any loading failure is logged and null is
    // returned, in which case SSLContext.init gets null key managers.
    if (bksFileInputStream != null && password != null) {
      try {
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFileInputStream, password.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientKeyStore, password.toCharArray());
        KeyManager[] keyManagers = kmf.getKeyManagers();
        return keyManagers;
      } catch (Exception e) {
        ApiClient.logException(e);
      }
    }
    return null;
  }

  private static TrustManager[] loadTrustManagers(InputStream... cerFileInputStreams) {
    if (cerFileInputStreams != null && cerFileInputStreams.length > 0) {
      try {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store that holds only the certificates added below,
        // under aliases "0", "1", and so on.
        trustStore.load(null);
        int index = 0;
        for (InputStream trustedCert : cerFileInputStreams) {
          trustStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(trustedCert));
          // Each stream is closed after its certificate is read, so callers must not reuse them.
          if (trustedCert != null) {
            try {
              trustedCert.close();
            } catch (IOException e) {
              ApiClient.logException(e);
            }
          }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        return trustManagerFactory.getTrustManagers();
      } catch (Exception e) {
        ApiClient.logException(e);
      }
    }
    return null;
  }

  public static class SslConfig {
    public SSLSocketFactory socketFactory;
    public X509TrustManager trustManager;
  }
}
