package com.zendera.module_base.third.vo;

/**
 * Which material fills an ad area: a network ad (adId) or the default image.
 */
public class MaterielVo {
    private int materialType;
    private String adId;

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
