/*
 * Serializable result of SDK initialization, holding a media id, a domain, a list of TertiaryBean
 * entries and a list of LogoMark entries, each stored and returned as is.
 */
package com.dranero.reward.bean;

import java.io.Serializable;
import java.util.List;

/**
 * desc:SDK加载初始化的bean
 */

public class InitBean implements Serializable{

    private String media_id;
    private String domain;//	广告跳转域名
    private List<TertiaryBean> tertiary;
    /**
     * Unlike the single string of the same name in ADInfoBean, this field holds a list of LogoMark
     * entries.
     */
    private List<LogoMark> watermark_url;

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public List<TertiaryBean> getTertiary() {
        return tertiary;
    }

    public void setTertiary(List<TertiaryBean> tertiary) {
        this.tertiary = tertiary;
    }

    public List<LogoMark> getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(List<LogoMark> watermark_url) {
        this.watermark_url = watermark_url;
    }

    /**
     * Pairs a mark's url with an int bgp. Nothing here limits the values of bgp, and unset fields
     * read as null and 0.
     */
    public static class LogoMark implements Serializable{
        private String url;
        private int bgp;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getBgp() {
            return bgp;
        }

        public void setBgp(int bgp) {
            this.bgp = bgp;
        }
    }

}
