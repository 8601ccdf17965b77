/*
 * Supplies HttpClient with an HTTPS connection whose socket factory comes from a TLS SSLContext
 * initialised with a CertTrustManager. When CertTrustManager.create throws, the context uses the
 * platform's default trust managers instead. Any failure while building the context or opening the
 * URL, including a non-HTTPS URL failing the cast, leaves the connection null, so execute returns
 * "" at once.
 */
package com.obvenix.cbxlib.http.core;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class SslHttpClient extends HttpClient {
  private HttpsURLConnection connection;
  private SSLContext sc;

  public SslHttpClient(String urlString) {
    connection = null;
    sc = null;
    CertTrustManager certTrustManager = null;
    try {
      certTrustManager = CertTrustManager.create();
    } catch (Exception e) {
    }
    try {
      sc = SSLContext.getInstance("TLS");
      TrustManager[] trustManagers = certTrustManager == null ? null : new TrustManager[]{certTrustManager};
      sc.init(null, trustManagers, null);
      URL url = new URL(urlString);
      connection = (HttpsURLConnection) url.openConnection();
      connection.setSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
    }
  }

  @Override
  protected final HttpURLConnection getConnection() {
    return connection;
  }
}
