/*
 * Declares one sound-data fetch as an RxJava Single of the raw response body; the third and fourth
 * queries may be null.
 */
package com.galmefen.sound_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public interface SlovosoundOnlineSoundService
{
    Single<ResponseBody> getSoundData(@NonNull String host, @NonNull String url, @NonNull String query, @NonNull String secondQuery, @Nullable String thirdQuery, @Nullable String fourthQuery);
}
