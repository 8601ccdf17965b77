/*
 * Shared string key names for the come-back dialog's compare and time-record entries.
 */
package com.zendera.module_base.config;

public interface SPKeyConfig {
    /*
     * 回流弹窗相关配置
     * */
    String COMPARE_KEY_NAME = "ComeBackDialogCompareKeyName";
    String TIME_RECORD_KEY_NAME = "ComeBackDialogTimeRecordKeyName";
}
