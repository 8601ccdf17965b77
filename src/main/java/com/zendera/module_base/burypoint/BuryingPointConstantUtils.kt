/*
 * Sends analytics events to ByteDance AppLog and Umeng MobclickAgent from a single object. Each
 * event method builds a JSONObject of event-specific fields and hands it to
 * BuryingPointParameter.putCommonParameter together with page and item values. The result goes to
 * AppLog.onEventV3, and, after toMap flattens it into strings, to MobclickAgent.onEventObject.
 * app_open, close_app, pageOpen, pageClose and buttonClick do this work on AppExecutors'
 * short-work executor, while viewShow runs on the caller's thread. Only app_open also posts its
 * data to the app's own server through uploadBuryingPoint.
 */
package com.zendera.module_base.burypoint

import android.content.Context

import com.bytedance.applog.AppLog
import com.zendera.module_base.retrofit.RetrofitRequest
import com.zendera.module_base.retrofit.Subscriber
import com.zendera.module_base.utils.AppExecutors
import com.zendera.module_base.utils.StringUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BuryingPointConstantUtils {

    //用户登录
    fun userLoginEvent(loginWay: String?, mobile: String?) {
        // The work runs on the executor and any exception is only printed, so a failing SDK call
        // never reaches the caller.
        AppExecutors.getInstance().executeShortWork(Runnable {
            try {
                MobclickAgent.onProfileSignIn(loginWay, mobile)
                AppLog.setUserUniqueID(mobile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    //用户登录
    fun userLoginEvent(mobile: String?) {
        // Sets the login provider to "PHONE".
        userLoginEvent("PHONE", mobile)
    }

    //用户注销事件
    fun userLogoutEvent() {
        MobclickAgent.onProfileSignOff()
    }

    //app统计事件
    fun onPageStart(pageName: String?) {
        // The raw page name is mapped through BusyPageQuery.queryPage before Umeng sees it;
        // onPageEnd uses the same mapping, so start and end names match.
        MobclickAgent.onPageStart(BusyPageQuery.queryPage(pageName))
    }

    //app统计事件
    fun onPageEnd(pageName: String?) {
        MobclickAgent.onPageEnd(BusyPageQuery.queryPage(pageName))
    }

/***********（自定义）事件统计-start***************************************************************/

    /*打开应用*/
    fun app_open(applicationContext: Context?) {

        AppExecutors.getInstance().executeShortWork(Runnable {

            val openApkParam = BuryingPointParameter.getInstance().getOpenApkParameter(applicationContext)
            // The open-app fields are passed as the extra JSON, with null page and item arguments
            // because no page is involved.
            val commonParam =
                BuryingPointParameter.getInstance().putCommonParameter(applicationContext, openApkParam, null, null, null)

            //上报冷启动数据
            uploadBuryingPoint(commonParam, "1")
            AppLog.onEventV3("app_open", commonParam)
            //上报友盟
            MobclickAgent.onEventObject(applicationContext, "app_open",commonParam.toMap())
        })

    }
    /*关闭应用*/
    fun close_app(applicationContext:Context?){

        AppExecutors.getInstance().executeShortWork(Runnable {

            // Passes no event-specific fields, so only what putCommonParameter produces is sent.
            val commonParam = BuryingPointParameter.getInstance().putCommonParameter(applicationContext,
                null,null,null,null)
            AppLog.onEventV3("app_close",commonParam)
            //上报友盟
            MobclickAgent.onEventObject(applicationContext, "app_close",commonParam.toMap())

        })

    }
    /*页面打开*/
    fun pageOpen(applicationContext:Context?, pagename:String?, lastPage:String?, uuid:String?,itemId:String?,
                 itemName:String?){

        AppExecutors.getInstance().executeShortWork(Runnable {

            val jsonObject = JSONObject()
            try {

                jsonObject.put("pageAsId", uuid)
                // lastPage is left out when null rather than written as a key.
                if (lastPage != null){
                    jsonObject.put("lastPage", lastPage)
                }

                val commonParam = BuryingPointParameter.getInstance().putCommonParameter(applicationContext,
                    jsonObject,pagename,itemId,itemName)
                AppLog.onEventV3("page_open",commonParam)
                //上报友盟
                MobclickAgent.onEventObject(applicationContext, "page_open",commonParam.toMap())

            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

    }

    /**
     * 页面关闭
     * @param pagename 页面类名对应ID
     * @param showTime 页面打开到关闭的时间
     */
    fun pageClose(applicationContext: Context?, pagename: String?, uuid: String?,
                  showTime:String?,itemId:String?,
                  itemName:String?){

        AppExecutors.getInstance().executeShortWork(Runnable {

            val jsonObject = JSONObject()
            try {
                jsonObject.put("pageAsId", uuid)
                // showTime is the duration string in milliseconds computed in
                // BaseActivity.onPause.
                jsonObject.put("showTime",showTime)
                // itemId and itemName are written into the event JSON here and are also given to
                // putCommonParameter below.
                if (itemId != null){
                    jsonObject.put("itemId",itemId)
                }
                if (itemName != null){
                    jsonObject.put("itemName",itemName)
                }
                val commonParam =
                    BuryingPointParameter.getInstance().putCommonParameter(applicationContext, jsonObject, pagename, itemId, itemName)
                AppLog.onEventV3("page_close", commonParam)
                //上报友盟
                MobclickAgent.onEventObject(applicationContext, "page_close", commonParam.toMap())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

    }

    /*页面控件显示事件*/
    fun viewShow(applicationContext: Context?, viewShowData: BusyPointForViewShow){

        // Unlike the other event builders, this runs synchronously on the calling thread, so any
        // cost of the SDK calls falls on the caller.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("viewName",viewShowData.viewName)
            jsonObject.put("viewDisplayName",viewShowData.viewDisplayName)
            // Falls back to BusyPageQuery.getSessionId(), the id that BaseActivity.onResume stores
            // for each new page session.
            if (StringUtils.isEmpty(viewShowData.pageAsId)){
                jsonObject.put("pageAsId",BusyPageQuery.getSessionId())
            }else{
                jsonObject.put("pageAsId",viewShowData.pageAsId)
            }
            val commonParam = BuryingPointParameter.getInstance().putCommonParameter(applicationContext,
                                jsonObject,viewShowData.eventPage,viewShowData.itemId,viewShowData.itemName)

            // The event name comes from the data object, so the caller chooses which event is
            // recorded.
            AppLog.onEventV3(viewShowData.pointTypeName,commonParam)
            //上报友盟
            MobclickAgent.onEventObject(applicationContext, viewShowData.pointTypeName,commonParam.toMap())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /*页面控件点击事件*/
    fun buttonClick(applicationContext: Context?, buttonClickData: BusyPointForClickVo){

        AppExecutors.getInstance().executeShortWork(Runnable {

            try {

                val jsonObject = JSONObject()
                // Uses the same pageAsId fallback as viewShow, so a click without its own id is
                // tied to the current page session.
                if (StringUtils.isEmpty(buttonClickData.pageAsId)){
                    jsonObject.put("pageAsId",BusyPageQuery.getSessionId())
                }else{
                    jsonObject.put("pageAsId",buttonClickData.pageAsId)
                }
                jsonObject.put("eventNewPage",buttonClickData.eventNewPage)

                jsonObject.put("viewName",buttonClickData.viewName)
                jsonObject.put("viewDisplayName",buttonClickData.viewDisplayName)
                jsonObject.put("buttonId",buttonClickData.buttonId)
                jsonObject.put("buttonDisplayName",buttonClickData.buttonDisplayName)

                // The user and award fields are copied as given; the server receives whatever the
                // caller filled in.
                jsonObject.put("userLevel",buttonClickData.userLevel)
                jsonObject.put("userGold",buttonClickData.userGold)
                jsonObject.put("userVit",buttonClickData.userVit)
                jsonObject.put("userMoney",buttonClickData.userMoney)

                jsonObject.put("awardTypeId",buttonClickData.awardTypeId)
                jsonObject.put("awardTypeName",buttonClickData.awardTypeName)
                jsonObject.put("awardTypeNumber",buttonClickData.awardTypeNumber)

                val commonParam = BuryingPointParameter.getInstance().putCommonParameter(applicationContext,
                    jsonObject,
                    buttonClickData.eventPage,
                    buttonClickData.itemId,
                    buttonClickData.itemName)

                AppLog.onEventV3(buttonClickData.pointTypeName,commonParam)
                //上报友盟
                MobclickAgent.onEventObject(applicationContext, buttonClickData.pointTypeName,commonParam.toMap())

            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

    }

    /***********（自定义）事件统计-end***************************************************************/

    /***********发送行为数据记录***************************************************************/
    private fun uploadBuryingPoint(jsonObject: JSONObject?, ac: String){

        try {

            // A null jsonObject becomes the text "null" through Kotlin's nullable toString.
            val textJson = jsonObject.toString()

            val params = HashMap<String, Any?>()
            // q carries the whole event JSON as text, and ac is the action code; app_open passes
            // "1".
            params["q"] = textJson  //行为数据参数-q
            params["ac"] = ac  //行为数据参数-ac

            // The POST to /event/v1/el runs in a GlobalScope coroutine and the response is
            // ignored, so this method returns at once, with no retry and no result for the caller.
            GlobalScope.launch {
                RetrofitRequest.sendPostRequest("/event/v1/el",
                    params,
                    object : Subscriber<Any>(){
                        override fun onResult(response: Any?) {

                        }

                    })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /***********发送行为数据记录***************************************************************/

    /***********友盟统计行为-start***************************************************************/

    /**
     * JSONObject转Map
     */
    private fun JSONObject?.toMap(): Map<String, String> {

        // Flattens the object into string values for Umeng. Keys whose value is null or
        // JSONObject.NULL are dropped, nested arrays and objects are converted recursively and
        // then turned into text, and empty text is skipped. Example: {"a":1,"b":null,"c":[1,2]}
        // gives a=1 and c=[1, 2].
        val map = HashMap<String, String>()
        try {
            // A null receiver throws here and is caught below, so a null object yields an empty
            // map.
            val source = this!!
            val keysItr = source.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()

                if (source.isNull(key))
                    continue

                var value: Any? = null
                try {
                    value = source.get(key)
                    if (value is JSONArray) {
                        value = value.toList()
                    } else if (value is JSONObject) {
                        value = value.toMap()
                    }

                    // A nested JSONObject has become a Map here, so its text reads like {k=v}
                    // rather than JSON.
                    val json = "" + value.toString()
                    if(StringUtils.isEmpty(json)) continue

                    map[key] = json
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return map
    }

    /**
     * Converts elements recursively so that nested JSON becomes Kotlin lists and maps. An element
     * whose get fails is skipped rather than added as null, so the list can be shorter than
     * length().
     */
    private fun JSONArray.toList(): List<Any?> {
        val list = ArrayList<Any?>()
        for (i in 0 until length()) {
            var value: Any? = null
            try {
                value = get(i)
                if (value is JSONArray) {
                    value = value.toList()
                } else if (value is JSONObject) {
                    value = value.toMap()
                }
                list.add(value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return list
    }

    /***********友盟统计行为-end***************************************************************/
}
