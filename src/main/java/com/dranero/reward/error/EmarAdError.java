/*
 * Immutable value pairing an integer error code with its message; both are set once in the
 * constructor, and toString prints them together for logging.
 */
package com.dranero.reward.error;

/**
 * An ad error: a code and its message.
 */
public class EmarAdError {
    private final int code;
    private final String message;

    public EmarAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "EmarAdError{code=" + code + ", message='" + message + "'}";
    }
}
