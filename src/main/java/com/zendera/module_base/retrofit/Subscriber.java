/*
 * Parses a raw response body into an HttpResult that wraps the subclass's type argument, then
 * routes it: onResult when resultCode is 0, onAfterFailure otherwise. The type is read by
 * reflection from getGenericSuperclass, so callers create subclasses with a concrete argument,
 * such as new Subscriber<SurplusGoldVo>() {...}. A read error goes through onFailure, which shows
 * a toast, and then through onAfterFailure with code -1. JSON that does not fit the typed shape is
 * parsed again without a type, so that server codes can still expire the token, exit the app or
 * show the server message.
 */
package com.zendera.module_base.retrofit;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendera.module_base.BaseManager;
import com.zendera.module_base.BusManager;
import com.zendera.module_base.R;
import com.zendera.module_base.manager.AppPageManager;
import com.zendera.module_base.retrofit.result.HttpResult;
import com.zendera.module_base.utils.LogUtils;
import com.zendera.module_base.utils.NetworkUtil;
import com.zendera.module_base.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

public abstract class Subscriber<T> {

    Context context;

    /**
     * Uses the application context, so the toasts here do not depend on any Activity staying
     * alive.
     */
    public Subscriber(){
        context = BaseManager.INSTANCE.getApplicationContext();
    }

    public boolean isNetDisconnected(){
        return NetworkUtil.isNetDisconnected(context);
    }

    public void setData(ResponseBody responseBody) {
        String source =null;
        try {
            // string() consumes the body, so the body can be read only once per response.
            source =  responseBody.string();
            LogUtils.d("okhttp", source);

            // 子类带泛型参数时，按 HttpResult<泛型> 解析
            Type thisType = getClass().getGenericSuperclass();
            // When a subclass extends the raw type, neither branch runs and no callback fires at
            // all.
            if (thisType instanceof ParameterizedType) {
                // For new Subscriber<List<WaterModel>>() {...}, this is List<WaterModel>, so Gson
                // targets HttpResult<List<WaterModel>>.
                Type Generictype = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

                Type type = new ParameterizedTypeImpl(HttpResult.class, new Type[]{Generictype});
                Gson gson = new Gson();
                HttpResult<T> dataModel = gson.fromJson(source, type);

                // Gson returns null for an empty body, which is reported as code -1 with no
                // message.
                if (dataModel == null) {
                    onAfterFailure(-1, null);
                } else {
                    if (dataModel.resultCode != 0) {
                        //错误提示用后台反馈
                        onAfterFailure(dataModel.resultCode, dataModel.msg);
                    } else {
                        onResult(dataModel.getObj());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(e);
            onAfterFailure(-1, null);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Parses again without a type argument, so an error payload whose obj does not fit T
            // can still give resultCode and msg. A second JsonSyntaxException here is reported as
            // code -1.
            HttpResult dataModel;
            try {
                dataModel = new Gson().fromJson(source, HttpResult.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
                onAfterFailure(-1, null);
                return;
            }
            if (dataModel != null) {
                if (dataModel.resultCode == 10086) {
                    BusManager.INSTANCE.tokenPast();
                } else if ( dataModel.resultCode == 18801) {
                    ToastUtils.show(dataModel.msg);
                    AppPageManager.getInstance().AppExit(BaseManager.INSTANCE.getApplicationContext(), false);
                } else if (dataModel.resultCode!=0){
                    ToastUtils.show(dataModel.msg);
                }
                // Reached for every non-null untyped result, including resultCode 0, so a body
                // whose obj did not match T still ends here rather than in onResult.
                onAfterFailure(dataModel.resultCode, dataModel.msg);
            }
        }

    }

    protected  void onBeforeResult(){

    }
    public abstract   void onResult(T t);

    public   void onComplete(){

    }

    public void onServerError(){
        Toast.makeText(context, R.string.net_server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Timeouts and refused connections pick their toast by whether a network is present. Any other
     * Exception gets a generic toast, and non-Exception throwables show nothing.
     */
    public  void onFailure(Throwable throwable){
        if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
            if(NetworkUtil.isNetworkConnected(BaseManager.INSTANCE.getApplicationContext())){
                Toast.makeText(BaseManager.INSTANCE.getApplicationContext(),R.string.net_server_connected_error, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(BaseManager.INSTANCE.getApplicationContext(), R.string.net_not_connected, Toast.LENGTH_SHORT).show();
            }
        } else if (throwable instanceof Exception) {
            Toast.makeText(BaseManager.INSTANCE.getApplicationContext(), R.string.net_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * No-op by default. Subclasses override it to react to a server code, or to -1 for read and
     * parse failures.
     */
    public  void onAfterFailure(int code, String msg){

    }
}
