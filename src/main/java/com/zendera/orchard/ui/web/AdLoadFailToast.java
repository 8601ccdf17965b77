/*
 * Runnable that shows a short centered toast saying the ad failed to load; its stored bridge
 * reference is not read.
 */
package com.zendera.orchard.ui.web;

import com.zendera.module_base.utils.ToastUtils;

class AdLoadFailToast implements Runnable{
    final JsTaskInterface outer;
    AdLoadFailToast(JsTaskInterface outer){
        this.outer=outer;
    }
    @Override
    public void run(){
        ToastUtils.showCenterToastShort("广告加载失败");
    }
}
