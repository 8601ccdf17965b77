package com.obvenix.cbxlib.http.core;

import com.obvenix.cbxlib.util.StringUtils2;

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
    // A non-empty body counts as success even when the status is not 200. For example, the string
    // "fail" from a download reaches onSuccess.
    if (client.getResponseCode2() == HttpURLConnection.HTTP_OK || !StringUtils2.isEmpty(resultData)) {
      request.listener.onSuccess(client.getResponseCode2(), resultData);
    } else {
      if (StringUtils2.isEmpty(client.getResponseMessage2())) {
        request.listener.onFailure(client.getResponseCode2(), "");
      } else {
        request.listener.onFailure(client.getResponseCode2(), client.getResponseMessage2());
      }
    }
  }

}
