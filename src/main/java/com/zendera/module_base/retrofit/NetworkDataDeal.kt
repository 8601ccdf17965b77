/*
 * Turns a raw response body into the payload of the server's HttpResult envelope. Gson parses the
 * body with an envelope type built at runtime around the requested type. Only result code 0 yields
 * the payload. When the JSON does not fit that type, the body is parsed again as a bare HttpResult
 * so its code can trigger the token handler or a toast.
 */
package com.zendera.module_base.retrofit

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zendera.module_base.BusManager
import com.zendera.module_base.retrofit.result.HttpResult
import com.zendera.module_base.utils.ToastUtils
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody

object NetworkDataDeal {


    fun <T> rawNetDataToBean(body: ResponseBody, type: Type): T? {
        var rawData: String? = null
        try {
            rawData = body.string()
            // Only plain classes and parameterized types are wrapped; any other Type kind skips
            // parsing and returns null.
            if (type is ParameterizedType || type is Class<*>) {
                // For example, a List<String> target becomes HttpResult<List<String>>, so Gson
                // fills obj with a typed list.
                val wrapperType = ParameterizedTypeImpl(HttpResult::class.java, arrayOf(type))
                val netResult: HttpResult<T> = Gson().fromJson(rawData, wrapperType)
                // Any nonzero code that parses cleanly returns null with no toast here.
                if (netResult.resultCode == 0) {
                    return netResult.obj
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            // The raw HttpResult class leaves obj untyped, so the code and message can still be
            // read when the payload did not fit T.
            val netResult = Gson().fromJson(rawData, HttpResult::class.java)
            if (netResult != null) {
                when (netResult.resultCode) {
                    // Code 10086 goes to BusManager.tokenPast(); every other code shows the server
                    // message.
                    10086 -> {
                        BusManager.tokenPast()
                    }
                    else -> {
                        ToastUtils.show(netResult.msg)
                    }
                }
            }
        }
        // Every path except a successful code-0 parse ends here with null.
        return null
    }

}
