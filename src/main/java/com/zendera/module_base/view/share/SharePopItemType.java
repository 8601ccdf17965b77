package com.zendera.module_base.view.share;

/** Share targets offered by BottomShareDialog. */
public enum SharePopItemType {
    WEXIN_CIRCLE, WECHAT, QQ_ZONE, QQ
}
