/*
 * Toggles sound on a video splash. It flips volumeOn, sets the player volume to full or zero
 * through volumeController, and swaps the speaker icon to match.
 */
package com.oppo.mobad.biz.ui.creative.splash;

import android.view.View;

import com.oppo.cmn.an.res.drawable.AssetDrawableLoader;

class VolumeToggleListener implements View.OnClickListener {
    final BaseVideoSplashCreative mBaseVideoSplashCreative;
    
    VolumeToggleListener(BaseVideoSplashCreative creative) {
        mBaseVideoSplashCreative = creative;
    }
    
    @Override
    public void onClick(View view) {
        // The flag is flipped first and the branch uses the new value, e.g. muted (false) becomes
        // true and sets volume 1.0 with the on icon.
        mBaseVideoSplashCreative.volumeOn = !mBaseVideoSplashCreative.volumeOn;
        if (mBaseVideoSplashCreative.volumeOn) {
            mBaseVideoSplashCreative.volumeController.setVolume(1.0F);
            mBaseVideoSplashCreative.volumeIcon
                    .setImageDrawable(AssetDrawableLoader.getDrawable(mBaseVideoSplashCreative.context,
                            "oppo_module_biz_ui_cmn_volume_switch_on_img.png"));
            mBaseVideoSplashCreative.volumeOn = true;
            return;
        }
        mBaseVideoSplashCreative.volumeController.setVolume(0.0F);
        mBaseVideoSplashCreative.volumeIcon
                .setImageDrawable(AssetDrawableLoader.getDrawable(mBaseVideoSplashCreative.context, "oppo_module_biz_ui_cmn_volume_switch_off_img.png"));
        mBaseVideoSplashCreative.volumeOn = false;
    }
}
