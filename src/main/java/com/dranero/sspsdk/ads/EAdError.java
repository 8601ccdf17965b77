/*
 * Immutable error code and message handed to ad listeners, such as the -100 "no ad" error that
 * SdkNativeExpressAd passes to onNoAD.
 */
package com.dranero.sspsdk.ads;

/**
 * 广告错误信息
 */
public class EAdError {
    private final int errorCode;
    private final String errorMsg;

    public EAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
