/*
 * Base for the library's HTTP requests. It holds the cookies, headers, optional POST body and
 * download settings that HttpClient.execute reads, plus a ForwardingListener that DispatchTask
 * calls and that forwards to the subclass's onSuccess or onFailure. The URL is a static base
 * shared by every request plus a per-request path. Setting the base through any request therefore
 * changes it for every request whose URL is built afterwards.
 */
package com.obvenix.cbxlib.http.core;

import com.obvenix.cbxlib.util.StringUtils;

import java.util.HashMap;

public abstract class BaseRequest {
  private static final String TAG = BaseRequest.class.getName();
  protected static String baseUrl = "";

  public HashMap<String, String> cookies = new HashMap<>();
  public HashMap<String, String> headers = new HashMap<>();
  protected String path = "";
  protected long requestTime = 0;

  public byte[] postBody = null;
  public boolean download = false;
  public String downloadDir;
  public ResponseListener listener = new ForwardingListener(this);

  protected BaseRequest(String path) {
      if (StringUtils.isEmpty(path)) {
        this.path = "";
      } else {
        this.path = path;
      }
  }

  protected final String buildUrl() {

    String url = baseUrl + this.path;
    return url;
  }

  protected static void setBaseUrl(String baseUrl) {
    BaseRequest.baseUrl = baseUrl;
  }

  protected final void setPath(String path) {
    this.path = path;
  }

  protected abstract String getUrl();

  protected abstract void onSuccess(int code, String body);

  protected abstract void onFailure(int code, String body);
}
