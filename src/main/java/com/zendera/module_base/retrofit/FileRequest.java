/*
 * Declares Retrofit calls whose full URL is passed at call time: a multipart POST built from a map
 * of named parts, and a GET that downloads a file.
 */
package com.zendera.module_base.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileRequest {

    @Multipart
    @POST
    Call<ResponseBody> postFile(@Url String url, @PartMap Map<String, RequestBody> parameters);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

}
