/*
 * Extends ADListener with a callback for when the interstitial dialog closes.
 */
package com.dranero.reward.ads.insert;

import com.dranero.reward.ads.ADListener;

public interface InsertADListener extends ADListener
{
	//关闭
	void onADDismissed();
}
