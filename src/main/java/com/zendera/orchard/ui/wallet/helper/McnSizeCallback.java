/*
 * Single-method callback that receives a width and height, such as a view's padding-free size.
 */
package com.zendera.orchard.ui.wallet.helper;

/**
 * 父容器宽高回调
 */
public interface McnSizeCallback {
    void onParentSize(int parentWidth, int parentHeight);
}
