package com.zendera.module_base.third.listener.umeng;

/**
 * @Description: 微信分享内容类型
 */
public enum ShareContentType {
    /**
     * Constants are matched one-to-one by the switch in UMShareHelper.shareContent.
     */
    WORD,//纯文字分享
    IMAGE,//图片分享
    WORD_IMAGE,//文字与图片分享
    H5;//分享H5地址连接，并提供标题、缩略图、描述信息。
}
