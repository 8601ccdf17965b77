/*
 * Names the integer codes and action strings used as events on the RxBus Bus, with helpers that
 * post six of the codes. Each helper sends only a bare Int, so receivers can tell events apart
 * only by value, and the codes must stay distinct.
 */
package com.zendera.module_base

import com.eightbitlab.rxbus.Bus

object BusManager {

    const val CODE_GAME = 0
    const val CODE_BACK2GAME = 100
    const val CODE_TOKEN_PAST = 102
    const val CODE_AUDIO_CHANGE = 103
    const val CODE_GAME2BACK = 104
    const val CODE_AUDIO_PAUSE = 105
    const val CODE_AUDIO_RESUME = 106
    const val CODE_DESTORY = 109
    const val CODE_TASK = 110

    /**
     * This code and the next sit below the 100-series. No helper here posts either of them.
     */
    const val CODE_REFRESH_ALL = 5
    //看视频成功,其余地方依赖更新
    const val CODE_VIDEO_SUCCESS = 6


    //获得气泡
    const val ACTION_GET_BUBBLE = "action://get_bubble"
    //高价任务
    const val ACTION_HIGH_TASK = "action://high_task"
    const val ACTION_PLAY_TABLE = "action://play_table"
    //浇水
    const val ACTION_WATERING = "action://watering"
    //看视频
    const val ACTION_LOOK_VIDEO = "action://look_video"


    fun refreshGame() {
        Bus.send(CODE_GAME)
    }

    fun back2Game() {
        Bus.send(CODE_BACK2GAME)
    }

    fun game2Back() {
        Bus.send(CODE_GAME2BACK)
    }

    fun tokenPast() {
        Bus.send(CODE_TOKEN_PAST)
    }

    fun audioChanged() {
        Bus.send(CODE_AUDIO_CHANGE)
    }

    fun destoryGame(){
        Bus.send(CODE_DESTORY)
    }
}
