package com.zendera.module_base.view.share;

/** One share target: its label, icon and what a tap does. */
public class SharePopItemVo {
    public String name;
    public int imgSourceId;
    public SharePopItemType clickType;
}
