/*
 * Declares three sound requests, each delivering one result as an RxJava Single: one by host and
 * URL, two sending a request body.
 */
package com.galmefen.sound_manager;

import io.reactivex.Single;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ParagonOnlineSoundService
{
    Single<ResponseBody> getSoundData(String host, String url);

    Single<Response> getSoundFile(RequestBody body);

    Single<ResponseBody> initSoundData(RequestBody body);
}
