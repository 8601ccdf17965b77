/*
 * Plain data holder with two public int fields and no behaviour.
 */
package com.zendera.orchard.ui.task.vo;

public class FinishTaskVo {
    public int countDown;//剩余读完秒数
    public int readNum;//阅读的条目数量
}
