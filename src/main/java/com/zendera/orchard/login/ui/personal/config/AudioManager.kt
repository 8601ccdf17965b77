/*
 * Caches the audio on/off flag in memory, loading it lazily from MultiChannelSharedUtil on first
 * query, and writes each change back to storage before announcing it through BusManager.
 */
package com.zendera.orchard.login.ui.personal.config

import android.content.Context

import com.zendera.module_base.BaseManager
import com.zendera.module_base.BusManager
import com.zendera.module_base.utils.MultiChannelSharedUtil

/**
 * 音频开关状态处理：0 未读取，3 开启，4 关闭
 */
object AudioManager {

    private var isAudioOpen = 0

    fun isAudioOpen():Boolean{
        if (isAudioOpen == 0){
            // Storage defaults to 3, so audio reads as open when nothing was saved; after this
            // first read, later calls use the cached value.
            isAudioOpen = MultiChannelSharedUtil.getParam(BaseManager.getApplicationContext(),"is_audio_open",3) as Int
        }
        return isAudioOpen == 3
    }

    fun switchAudio(isOpen:Boolean){
        // Updating the cache here means isAudioOpen reflects the change without reading storage
        // again.
        isAudioOpen = if (isOpen) 3 else 4
        MultiChannelSharedUtil.setParam(BaseManager.getApplicationContext(),"is_audio_open",isAudioOpen)
        BusManager.audioChanged()
    }
}
