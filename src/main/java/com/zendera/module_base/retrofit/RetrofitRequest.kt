/*
 * Builds the shared OkHttp and Retrofit stack and sends form-map requests to the backend. Every
 * request first gets device and app fields from putLocalMap. encryptRequest then turns the map
 * into a token plus one DES-encrypted "value" string; this happens for each POST and for GET
 * outside debug builds. The asynchronous senders drive a Subscriber in a fixed order:
 * onBeforeResult, then setData or the failure hooks, then onComplete last, with callbacks on the
 * main thread. synSendPostRequest blocks for the response and parses it through NetworkDataDeal.
 */
package com.zendera.module_base.retrofit

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.reflect.TypeToken
import com.ishumei.smantifraud.SmAntiFraud
import com.zendera.module_base.BaseManager
import com.zendera.module_base.utils.AppExecutors
import com.zendera.module_base.utils.AppUtils
import com.zendera.module_base.utils.DeviceUtils
import com.zendera.module_base.utils.MultiChannelSharedUtil
import com.zendera.module_base.utils.SecurityEncode
import java.lang.reflect.Type
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.Response

object RetrofitRequest {
    private const val TAG = "okhttp"
    /**
     * One value serves the connect, read and write timeouts.
     */
    private const val TIME_OUT = 30 // 超时时长 单位:秒

    /**
     * Sent as the designVersion header on every request.
     */
    const val DESIGN_VERSION = "1.1.2"

    // 使用系统默认的证书校验
    private val trustManager: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            init(null as KeyStore?)
            trustManagers.first { it is X509TrustManager } as X509TrustManager
        }

    /**
     * Built from the same trust manager, so OkHttp gets a matching socket factory and trust
     * manager pair.
     */
    private val sslSocketFactory: SSLSocketFactory = SSLSocketFactoryCompat(trustManager)

    /**
     * Runs for each call, so PhoneTime and sign are computed per request. UMDeviceToken is sent as
     * an empty string when the push helper is null.
     */
    private val headerInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request().newBuilder().apply {
            addHeader("designVersion", DESIGN_VERSION)
            val phoneTime = System.currentTimeMillis().toString()
            addHeader("PhoneTime", "$phoneTime")
            addHeader("UMDeviceToken", BaseManager.getUmInitAndPushHelper()?.getDeviceToken(BaseManager.getApplicationContext()) ?: "")
            addHeader("sign", Des.getEncryValue())
        }.build()
        chain.proceed(request)
    }

    /**
     * retrofit below captures this instance when the object initializes, so assigning a new client
     * later does not change requests made through it.
     */
    var client: OkHttpClient =
        OkHttpClient.Builder().sslSocketFactory(sslSocketFactory,trustManager)
            .addInterceptor(headerInterceptor)
            .addInterceptor(
                HttpLoggingInterceptor().setLevel(
                    if (BaseManager.isDebug()) HttpLoggingInterceptor.Level.BODY
                    else HttpLoggingInterceptor.Level.NONE
                )
            )
            .apply { if (BaseManager.isDebug()) addNetworkInterceptor(StethoInterceptor()) }
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .build()


    /**
     * The base URL is read once, when RetrofitRequest is first used.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(BaseManager.getBaseUrl())
        .client(client)
        // Subscribers show dialogs and views: answer on the main thread (Retrofit does so by itself only on Dalvik)
        .callbackExecutor(AppExecutors.getInstance().mainThread())
        .build()

    fun <T> sendGetRequest(
        url: String,
        paramMap: MutableMap<String, Any?>?,
        resultHandler: Subscriber<T>
    ) {
        // A fail-fast exit with code -1. onBeforeResult is not called on this path.
        if (resultHandler.isNetDisconnected()) {
            resultHandler.onAfterFailure(-1, null)
            resultHandler.onComplete()
            return
        }
        val request = retrofit.create(GetRequest::class.java)
        val params = paramMap ?: HashMap()
        // A map passed in by the caller is modified in place.
        putLocalMap(params)
        // Debug builds send GET parameters unencrypted.
        val requestMap = if (!BaseManager.isDebug()) encryptRequest(params)
        else params
        request.getUrl(url, requestMap).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                resultHandler.onBeforeResult()
                val result = response.body()
                // Retrofit gives a null body for non-2xx responses, so those are reported as
                // server errors with code -1.
                if (null == result) {
                    resultHandler.onServerError()
                    resultHandler.onAfterFailure(-1, null)
                    resultHandler.onComplete()
                    return
                }
                resultHandler.setData(result)
                resultHandler.onComplete()
            }

            // Transport failures such as timeouts or connection errors arrive here rather than in
            // onResponse.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                resultHandler.onFailure(t)
                resultHandler.onAfterFailure(-1, null)
                resultHandler.onComplete()
            }
        })
    }


    /**
     * 发送同步post请求
     * @param url
     * @param paramMap
     * @param <T>
     * @return
    </T> */
    suspend inline fun <reified T> synSendPostRequest(url: String, paramMap: MutableMap<String, Any?>?): T? {
        // The anonymous TypeToken subclass keeps the reified type arguments, so List<String>
        // reaches Gson intact.
        val type = object : TypeToken<T>() {}.type
        return synSendPostRequest(url, paramMap, type)
    }

    /**
     * 发送同步post请求
     * @param url
     * @param type
     * @param <T>
     * @return
    </T> */
    suspend fun <T> synSendPostRequest(url: String, type: Type): T? {
        return synSendPostRequest(url, null, type)
    }

    /**
     * 发送同步post请求
     * @param url
     * @param paramMap
     * @param type
     * @param <T>
     * @return
    </T> */
    suspend fun <T> synSendPostRequest(
        url: String,
        paramMap: MutableMap<String, Any?>?,
        type: Type
    ): T? {


        // No connectivity check here, and parameters are encrypted whatever the build type.
        val params = paramMap ?: HashMap()
        putLocalMap(params)
        val requestMap = encryptRequest(params)
        val call = retrofit.create(PostRequest::class.java).postMap(url, requestMap)
        try {
            // execute() runs the request on the calling thread, so callers must be off the main
            // thread.
            val result = call.execute().body()
            if (null != result) {
                return NetworkDataDeal.rawNetDataToBean(result, type)
            }
        } catch (e: Exception) {
            // Exceptions and empty bodies both end in null, so callers cannot tell them apart from
            // a nonzero result code.
            e.printStackTrace()
        }
        return null
    }


    fun <T> sendPostRequest(url: String, resultHandler: Subscriber<T>) {
        sendPostRequest(url, null, resultHandler)
    }

    fun <T> sendPostRequest(
        url: String,
        paramMap: MutableMap<String, Any?>?,
        resultHandler: Subscriber<T>
    ) {
        if (resultHandler.isNetDisconnected()) {
            resultHandler.onAfterFailure(-1, null)
            resultHandler.onComplete()
            return
        }
        val params = paramMap ?: HashMap()
        putLocalMap(params)
        // Unlike GET, POST parameters are encrypted in debug builds too.
        val requestMap = encryptRequest(params)
        retrofit.create(PostRequest::class.java)
            .postMap(url, requestMap)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    resultHandler.onBeforeResult()
                    val result = response.body()
                    if (null == result) {
                        resultHandler.onServerError()
                        resultHandler.onAfterFailure(-1, null)
                        resultHandler.onComplete()
                        return
                    }
                    resultHandler.setData(result)
                    resultHandler.onComplete()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    resultHandler.onFailure(t)
                    resultHandler.onAfterFailure(-1, null)
                    resultHandler.onComplete()
                }
            })
    }

    /**
     * Writes into the given map and overwrites any caller value under the same keys. The token is
     * added only when BaseManager.getToken() is non-null.
     */
    private fun putLocalMap(paramsMap: MutableMap<String, Any?>) {
        val appChannel = AppUtils.getAppChannel()
        paramsMap["appChannel"] = appChannel
        paramsMap["appVersion"] = DeviceUtils.getCurrentVersionCode(BaseManager.getApplicationContext())
        paramsMap["appVersionName"] = DeviceUtils.getCurrentVersionName(BaseManager.getApplicationContext())
        paramsMap["appPlatform"] = 1
        paramsMap["phoneImei"] = DeviceUtils.getDeviceIMEI(BaseManager.getApplicationContext())
        paramsMap["phoneId"] = DeviceUtils.getAndroidId(BaseManager.getApplicationContext())
        paramsMap["phoneMac"] = DeviceUtils.getMacCommon(BaseManager.getApplicationContext())
        paramsMap["appCheatId"] = SmAntiFraud.getDeviceId()
        paramsMap["UMDeviceToken"] = MultiChannelSharedUtil.getParam(BaseManager.getApplicationContext(), "UMDeviceToken","")
        paramsMap["appPackage"] = DeviceUtils.getPackageName(BaseManager.getApplicationContext())
        BaseManager.getToken()?.let { paramsMap["token"] = it }
    }

    /**
     * Returns a new map with at most two entries: "token" when present and "value", the encrypted
     * string.
     */
    fun encryptRequest(dataMap: Map<String, Any?>): Map<String, Any?> {
        val stringBuilder = StringBuilder()
        //拿到密钥
        var secret: String =
            if (dataMap["token"] == null) "" else dataMap["token"].toString()
        this.run { secret = "$secret;DES_KEY_SUFFIX_PLACEHOLDER" }

        //按协议拼装长信息
        val encryptMap: MutableMap<String, Any?> = HashMap()
        // Field order follows the map's iteration order. For example, {a=1, b=x} gives
        // "a===1&&&b===x&&&" before the trim, and the token itself is inside the encrypted text.
        for ((key, value) in dataMap) {
            stringBuilder.append(key).append("===").append(value).append("&&&")
        }
        // Drops the trailing "&&&"; an empty map leaves the builder empty and nothing is deleted.
        if (stringBuilder.length > 2) {
            stringBuilder.delete(stringBuilder.length - 3, stringBuilder.length)
        }
        //加密,此处用的是DES加密
        val encryptedData = SecurityEncode.encoderByDES(stringBuilder.toString(), secret)
        //拿出tokenId
        val tokenId = dataMap["token"]
        // The token also travels unencrypted beside "value".
        if (tokenId != null) {
            encryptMap["token"] = tokenId
        }
        encryptMap["value"] = encryptedData
        return encryptMap
    }
}
