package com.scallion.journeyalbum.model.api;

/**
 * A failed request handed to the caller (TaskListModel) together with its cause.
 */
public class ApiException extends Exception {
    public ApiException(Throwable cause) {
        super(cause);
    }
}
