/*
 * Holds the network calls for the task list screen. getTaskList answers through a callback, while
 * postTaskReward publishes its result on a LiveData that the activity observes. Both send GET
 * requests through RetrofitRequest and turn each failure into a null result, so callers need only
 * a null check.
 */
package com.zendera.orchard.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zendera.module_base.BaseManager
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.LocationUtil
import com.zendera.orchard.ui.task.vo.TaskRewardVo
import com.zendera.orchard.ui.task.vo.TaskTypeDataVo
import com.scallion.journeyalbum.model.api.ApiException
import java.util.HashMap

class TaskListModel : ViewModel() {

    /**
     * Lazy, so the LiveData is created on first access; postValue can be called from any thread
     * and delivers on the main thread.
     */
    private val taskRewardLiveData: MutableLiveData<TaskRewardVo> by lazy { MutableLiveData() }

    fun taskRewardData(): MutableLiveData<TaskRewardVo> {
        return taskRewardLiveData
    }

    fun postTaskReward(taskId:String){
        val map = HashMap<String, Any?>()
        // Only the task id is sent, as a parameter of the GET request.
        map["taskId"]=taskId
        RetrofitRequest.sendGetRequest(
            "/guoyuan/task/getTaskReward",
            map, object : Subscriber<TaskRewardVo>() {
                override fun onResult(t: TaskRewardVo?) {
                    // A successful reply with an empty body also posts null, so observers cannot
                    // tell it apart from a failure.
                    t?.run { taskRewardLiveData.postValue(this) } ?: taskRewardLiveData.postValue(null)
                }

                override fun onAfterFailure(result: Int, msg: String?) {
                    taskRewardLiveData.postValue(null)
                }
            }
        )
    }

    fun getTaskList(call: (TaskTypeDataVo?, ApiException?) -> Unit) {
        val map = HashMap<String, Any?>()
        // The location map may be null or lack either key. Each coordinate is added only when
        // present, so with no location the request goes out with no parameters.
        val locationMap: Map<String, String>? = LocationUtil.getInstance(BaseManager.getApplicationContext()).location
        locationMap?.run {
            val longitude = locationMap["longitude"]
            val latitude = locationMap["latitude"]
            latitude?.run { map["latitude"] = this }
            longitude?.run { map["longitude"] = this }
        }
        RetrofitRequest.sendGetRequest(
            "/guoyuan/task/list",
            map, object : Subscriber<TaskTypeDataVo>() {
                override fun onResult(t: TaskTypeDataVo?) {
                    // On success the exception is null, but t itself can still be null.
                    call(t, null)
                }

                // The failure is reported through the callback as a null result plus an
                // ApiException; onAfterFailure follows every failure (network, empty body, error
                // code), so the caller always gets a reply.
                override fun onAfterFailure(result: Int, msg: String?) {
                    call(
                        null, ApiException(
                            Exception(msg)
                        )
                    )
                }
            })
    }
}
