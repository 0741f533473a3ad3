package com.galmefen.sound_manager;

import f.a.v;

import h.e0;
import h.h0;

public interface ParagonOnlineSoundService
{
    v<h0> getSoundData(String host, String url);

    v<Response> getSoundFile(e0 body);

    v<h0> initSoundData(e0 body);
}
