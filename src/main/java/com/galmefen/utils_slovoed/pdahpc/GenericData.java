/*
 * Catalog entry flags read from XML attributes by Simple XML, with unknown attributes ignored
 * since strict is false; Gson also reads the two FTS demo fields from JSON. Values stay strings,
 * and the boolean getters use Boolean.parseBoolean, so a missing value or any text other than
 * "true" in any case reads as false.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.util.regex.Pattern;

@Root(strict = false)
public class GenericData {

    /** "collections-languages:...:dictionary ids" of a collection product: group 1 languages ("from-to"), group 4 ids */
    public static final Pattern FULLPACK_PATTERN = Pattern.compile("^((\\d+)(?:-(\\d+))?):([\\d,]+)$");

    @Attribute(name = "demo_fts", required = false)
    @SerializedName("demo_fts")
    public String demoFts;

    @Attribute(name = "promiseFTSinDemo", required = false)
    @SerializedName("promiseFTSinDemo")
    public String promiseFTSinDemo;

    @Attribute(name = "quiz", required = false)
    public String quizEnabled;

    @Attribute(name = "wotd", required = false)
    public String wotdEnabled;

    @Attribute(name = "fts_type", required = false)
    public String ftsType;

    /**
     * Raw string. The pattern above splits "3-7:12,15" into group 1 "3-7", group 2 "3", group 3
     * "7" and group 4 "12,15"; for "3:12", group 3 is null.
     */
    @Attribute(name = "fullpack", required = false)
    public String fullpack;

    public boolean isDemoFts() {
        return Boolean.parseBoolean(demoFts);
    }

    /**
     * "promise" in demo_fts makes this true even though isDemoFts reads that same value as false.
     */
    public boolean isPromiseFTSinDemo() {
        return "promise".equals(demoFts) || Boolean.parseBoolean(promiseFTSinDemo);
    }

    public boolean isQuizEnabled() {
        return Boolean.parseBoolean(quizEnabled);
    }

    public boolean isWotdEnabled() {
        return Boolean.parseBoolean(wotdEnabled);
    }

    public String getFtsType() {
        return ftsType;
    }

    public String getFullpack() {
        return fullpack;
    }
}
