/*
 * Each ad channel carries a numeric value, a message prefix and, optionally, the class names of
 * its init and ad implementations. The shorter constructors leave the missing names null, so only
 * TT_CHANNEL_TYPE gives non-null results from getInitImplClass and getAdImplClass.
 */
package com.dranero.reward.type;

public enum ChannelType{
    DEFAULT_TYPE(4,"ssp__yb__"),
    QQ_CHANNEL_TYPE(5,"ssp__qq__"),
    TT_CHANNEL_TYPE(14,"ssp__tt__","com.dranero.sspsdk.ads.impl.TtInitImpl","com.dranero.sspsdk.ads.impl.TtAdsImpl"),
    ;

    private int value;
    private String message;
    private String initImplClass;
    private String adImplClass;

     ChannelType(int value,String message){
        this.value=value;
        this.message=message;
    }

    ChannelType(int value,String message,String initImplClass){
        this.value=value;
        this.message=message;
        this.initImplClass=initImplClass;
    }

    ChannelType(int value,String message,String initImplClass,String adImplClass){
        this.value=value;
        this.message=message;
        this.initImplClass=initImplClass;
        this.adImplClass=adImplClass;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public String getInitImplClass() {
        return initImplClass;
    }

    public String getAdImplClass() {
        return adImplClass;
    }
}
