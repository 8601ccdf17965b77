package com.zendera.orchard.ui.wallet.helper;

/**
 * 父容器宽高回调
 */
public interface McnFunction1 {
    /**
     * Receives the container's inner width and height in pixels.
     */
    void function1(int parentWidth, int parentHeight);
}
