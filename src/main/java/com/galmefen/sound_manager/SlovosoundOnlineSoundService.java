package com.galmefen.sound_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.a.v;

import h.h0;

public interface SlovosoundOnlineSoundService
{
    v<h0> getSoundData(@NonNull String host, @NonNull String url, @NonNull String query, @NonNull String secondQuery, @Nullable String thirdQuery, @Nullable String fourthQuery);
}
