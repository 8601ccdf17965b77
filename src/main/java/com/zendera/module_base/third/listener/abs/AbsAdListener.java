/*
 * Implements every AdListener callback as an empty method, so a subclass overrides only the events
 * it needs and the rest are ignored.
 */
package com.zendera.module_base.third.listener.abs;

import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.List;

public class AbsAdListener  implements AdListener {
    @Override
    public void onDataLoadSuccess(List<AdNativeInfoBean> list) {

    }

    @Override
    public void onDataLoadAdFailed(int i, String s) {

    }

    @Override
    public void onAdViewShow() {

    }

    @Override
    public void onAdViewClick() {

    }

    @Override
    public void onAdClose() {

    }
}
