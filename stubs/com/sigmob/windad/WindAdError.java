// Stand-in for the Sigmob SDK errors.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_AD_NOT_READY(600100, "ad not ready"),
    ERROR_NO_AD(600200, "no ad");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
