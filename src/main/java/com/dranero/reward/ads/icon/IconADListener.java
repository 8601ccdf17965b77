/*
 * Icon-ad callbacks: the shared ad listener events plus a close-button dismissal.
 */
package com.dranero.reward.ads.icon;

import com.dranero.reward.ads.ADListener;

public interface IconADListener extends ADListener {

    /**
     * 图标被关闭
     */
    public void onADDismissed();

}
