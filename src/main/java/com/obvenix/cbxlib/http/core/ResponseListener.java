/*
 * Receives an HTTP status and a body; DispatchTask calls exactly one of the two methods per
 * request.
 */
package com.obvenix.cbxlib.http.core;

public abstract class ResponseListener {
  public abstract void onSuccess(int code, String body);

  public abstract void onFailure(int code, String body);
}
