package com.dranero.reward.util;

import androidx.core.content.FileProvider;

/**
 * 供安装器读取 SDK 下载的 apk（authority 为 包名.emarfileprovider）
 */
public class EmarFileProvider extends FileProvider {
}
