/*
 * Concrete BaseResponse with no extra fields; UrlRequest and JsonRequest pass it to their
 * Callback.
 */
package com.obvenix.cbxlib.http.request;

import com.obvenix.cbxlib.http.core.BaseResponse;

public class HttpResult extends BaseResponse {
  private static final String TAG = HttpResult.class.getName();
}
