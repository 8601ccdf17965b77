/*
 * Request aimed at the shared base URL plus its own path. With no postBody it goes out as a GET,
 * or as a file download when download is set. Success and failure both reach the one callback with
 * the code and the raw, undecoded body or status message.
 */
package com.obvenix.cbxlib.http.request;

import com.obvenix.cbxlib.http.core.BaseRequest;
import com.obvenix.cbxlib.http.core.Callback;

public class UrlRequest extends BaseRequest {
  private static final String TAG = UrlRequest.class.getName();
  private static String initialUrl = "";
  private Callback<HttpResult> callback = null;

  public UrlRequest(Callback<HttpResult> callback ) {
    super(initialUrl);
    this.callback = callback;
  }

  /**
   * Changes the static base URL for every request whose URL is built afterwards, not only this
   * one.
   */
  public final UrlRequest withBaseUrl(String baseUrl) {
    setBaseUrl(baseUrl);
    return this;
  }

  public final UrlRequest withPath(String path) {
    setPath(path);
    return this;
  }


  @Override
  public final String getUrl() {
    return buildUrl();
  }

  @Override
  protected final void onSuccess(int code, String body) {
    HttpResult result = new HttpResult();
    result.message = body;
    result.code = code;
    if (null != callback) {
      callback.onResult(result);
    }
  }

  @Override
  protected final void onFailure(int code, String body) {
    HttpResult result = new HttpResult();
    result.message = body;
    result.code = code;
    if (null != callback) {
      callback.onResult(result);
    }
  }
}
