package app.core.impl;

import android.content.Context;

import app.core.engine.EngineFeatures;

public class EngineFeaturesImpl implements EngineFeatures {
    public final Context context;

    public EngineFeaturesImpl(Context context) {
        this.context = context;
    }
}
