/*
 * Callbacks a download reports through: start, progress, then a finished path or a failure.
 */
package com.zendera.module_base.retrofit.download

interface DownloadListener {

    fun onFail(errorInfo: String?)

    fun onProgress(progress : Int)

    fun onFinish(path: String)

    fun onStart()
}
