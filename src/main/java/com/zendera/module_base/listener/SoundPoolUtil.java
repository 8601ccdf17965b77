/*
 * Keeps one lazily created SoundPool that loads the button sound from raw resources on first
 * getInstance, using BaseManager's application context, and plays sounds by their SoundPool ID.
 */
package com.zendera.module_base.listener;

import android.content.Context;
import android.media.SoundPool;

import com.zendera.module_base.BaseManager;
import com.zendera.module_base.R;

public class SoundPoolUtil {
    private static SoundPoolUtil soundPoolUtil;
    private SoundPool soundPool = new SoundPool.Builder().build();

    public static SoundPoolUtil getInstance() {
        if (soundPoolUtil == null) {
            soundPoolUtil = new SoundPoolUtil(BaseManager.INSTANCE.getApplicationContext());
        }
        return soundPoolUtil;
    }

    private SoundPoolUtil(Context context) {
        soundPool.load(context, R.raw.button_audio, 1);
    }

    /**
     * Plays at full left and right volume, lowest priority, no loop and normal rate.
     */
    public void play(int num) {
        soundPool.play(num, 1, 1, 0, 0, 1);
    }

}
