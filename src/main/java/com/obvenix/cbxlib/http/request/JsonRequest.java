/*
 * Builds a POST request. The parameters are turned into a JSON object, passed through Codec.encode
 * and converted to bytes, and an Authorization header from Codec.getToken can be added. Success
 * and failure bodies both go through Codec.decode and reach the one callback as an HttpResult, so
 * the caller tells them apart only by code. withParams must run before the request is enqueued,
 * because without a postBody HttpClient sends a GET.
 */
package com.obvenix.cbxlib.http.request;

import com.obvenix.cbxlib.util.StringUtils;
import com.obvenix.cbxlib.util.codec.Codec;
import com.obvenix.cbxlib.http.core.BaseRequest;
import com.obvenix.cbxlib.http.core.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends BaseRequest {

  private static final String TAG = JsonRequest.class.getName();
  private static String initialUrl = "";


  private Callback<HttpResult> callback = null;
  private Codec codec = null;

  public JsonRequest(Callback<HttpResult> callback) {
    super(initialUrl);
    this.callback = callback;
    this.codec = new Codec();
  }

  /**
   * Sets the static base URL in BaseRequest, so it applies to every request, including UrlRequest
   * instances, whose URL is built after this call.
   */
  public final JsonRequest withBaseUrl(String baseUrl) {
    setBaseUrl(baseUrl);
    return this;
  }

  /**
   * Leaves out entries with an empty key or value, so {a:"1", b:""} becomes {"a":"1"}. A
   * JSONException on one entry skips only that entry.
   */
  public final JsonRequest withParams(HashMap<String, String> params) {

    JSONObject jObject = new JSONObject();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (!StringUtils.isEmpty(entry.getKey()) && !StringUtils.isEmpty(entry.getValue())) {
        try {
          jObject.put(entry.getKey(), entry.getValue());
        } catch (JSONException e) {
        }
      }
    }
    String json = jObject.toString();
    String encryptedJson = codec.encode(json);
    this.postBody = StringUtils.toBytes(encryptedJson);
    return this;
  }

  public final JsonRequest withAuthorization() {
    String token = codec.getToken();
    this.headers.put("Authorization", token);
    return this;
  }

  @Override
  public final String getUrl() {
    return buildUrl();
  }

  @Override
  protected final void onSuccess(int code, String body) {
    String content = codec.decode(body);

    HttpResult result = new HttpResult();
    result.code = code;
    result.message = content;
    if (null != callback) {
      callback.onResult(result);
    }
  }



  @Override
  protected final void onFailure(int code, String body) {
    // On failure, body is the HTTP status message or "" supplied by DispatchTask, not a response
    // body, yet it is still passed through decode.
    String content = codec.decode(body);

    HttpResult result = new HttpResult();
    result.code = code;
    result.message = content;
    if (null != callback) {
      callback.onResult(result);
    }

  }
}
