/*
 * Supplies HttpClient with a plain HttpURLConnection opened from the given URL string. A malformed
 * URL or a failed open leaves the connection null, which makes execute return "" at once.
 */
package com.obvenix.cbxlib.http.core;

import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpClient extends HttpClient {
  private HttpURLConnection connection;

  public PlainHttpClient(String urlString) {
    connection = null;
    try {
      URL url = new URL(urlString);
      connection = (HttpURLConnection) url.openConnection();
    } catch (Exception e) {
    }
  }

  @Override
  protected final HttpURLConnection getConnection() {
    return connection;
  }
}
