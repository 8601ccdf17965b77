package com.obvenix.cbxlib.http.core;

import com.obvenix.cbxlib.util.StringUtils;

/**
 * Empty success bodies are forwarded to the request as an empty string.
 */
final class ForwardingListener extends ResponseListener {

  final BaseRequest request;

  ForwardingListener(BaseRequest request) {
    this.request = request;
  }

  @Override
  public final void onSuccess(int code, String body) {
    try {
      if (StringUtils.isEmpty(body)) {
        body = "";
      }

      // Exceptions thrown by the request's handler are swallowed here, but not in onFailure.
      request.onSuccess(code, body);
    } catch (Exception e) {
    }
  }

  @Override
  public final void onFailure(int code, String body) {
      request.onFailure(code, body);
  }
}
