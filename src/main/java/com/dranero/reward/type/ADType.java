/*
 * Lists the ad formats; ADUtils.getADType turns each one into a numeric code.
 */
package com.dranero.reward.type;

public enum ADType {
    AD_SPLASH,
    AD_BANNER,
    AD_INSERT,
    AD_ICON,
    AD_ACTIVITY,
    AD_OUTPUT,
}
