/*
 * Builds a GET request for a sound from host plus path, with text and lang and optional voice and
 * format query parameters, and wraps its blocking execution in a Single.
 */
package com.galmefen.sound_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * The Slovosound online sound service over HTTP: the sound of a text in a language.
 */
public class SlovosoundClient implements SlovosoundOnlineSoundService
{
    public final OkHttpClient client = new OkHttpClient();

    @Override
    public Single<ResponseBody> getSoundData(@NonNull String host, @NonNull String url, @NonNull String query, @NonNull String secondQuery, @Nullable String thirdQuery, @Nullable String fourthQuery)
    {
        // host + url must form an absolute http or https URL; otherwise HttpUrl.get throws right
        // away, before any Single exists.
        HttpUrl.Builder address = HttpUrl.get(host + url).newBuilder()
                .addQueryParameter("text", query)
                .addQueryParameter("lang", secondQuery);
        if (thirdQuery != null)
        {
            address.addQueryParameter("voice", thirdQuery);
        }
        if (fourthQuery != null)
        {
            address.addQueryParameter("format", fourthQuery);
        }
        Request request = new Request.Builder().url(address.build()).build();
        // The request runs only when the Single is subscribed, blocks the subscribing thread, and
        // runs again for each subscriber.
        return Single.fromCallable(() -> {
            okhttp3.Response response = client.newCall(request).execute();
            if (!response.isSuccessful())
            {
                // A non-2xx response is closed here and becomes an IOException error; on success
                // the body is returned still open, and the subscriber must close it.
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body();
        });
    }
}
