package com.obvenix.cbxlib.http.core;

import com.obvenix.cbxlib.util.StringUtils;

import java.net.HttpURLConnection;

/**
 * Runs one request on a pool thread, building a new client for each request.
 */
final class DispatchTask implements Runnable {

  final RequestDispatcher dispatcher;
  final BaseRequest request;

  DispatchTask(RequestDispatcher dispatcher, BaseRequest request) {
    this.dispatcher = dispatcher;
    this.request = request;
  }

  @Override
  public final void run() {

    // requestTime is stored in seconds, not milliseconds.
    request.requestTime = System.currentTimeMillis() / 1000;
    String url = request.getUrl();
    HttpClient client = null;
    // The scheme check is case-sensitive, so "HTTPS:" goes to the plain client.
    if (url.startsWith("https:")) {
      client = new SslHttpClient(url);
    } else {
      client = new PlainHttpClient(url);
    }
    String resultData = client.execute(request);
    // A non-empty body counts as success when the status is another 2xx code. Bodies returned with
    // a failure status, such as the download failure text, go to onFailure.
    int code = client.getResponseCode();
    if (code == HttpURLConnection.HTTP_OK || (code >= HttpURLConnection.HTTP_OK
        && code < HttpURLConnection.HTTP_MULT_CHOICE && !StringUtils.isEmpty(resultData))) {
      request.listener.onSuccess(client.getResponseCode(), resultData);
    } else {
      if (StringUtils.isEmpty(client.getResponseMessage())) {
        request.listener.onFailure(client.getResponseCode(), "");
      } else {
        request.listener.onFailure(client.getResponseCode(), client.getResponseMessage());
      }
    }
  }

}
