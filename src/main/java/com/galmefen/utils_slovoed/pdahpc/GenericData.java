package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public class GenericData {

    @SerializedName("demo_fts")
    public String demoFts;

    @SerializedName("promiseFTSinDemo")
    public String promiseFTSinDemo;
}
