/*
 * Immutable set of options for the article HTML, filled in through the mutable Builder and copied
 * field by field in the constructor. Later changes to the builder do not reach an instance already
 * built, except through hiddenDictionaries, whose array is shared.
 */
package com.galmefen.native_engine;

/**
 * Options of the article HTML that the native engine builds.
 */
public final class HtmlBuilderParams {
    public final float scale;
    public final boolean showNotes;
    public final boolean showSpecial;
    public final boolean showHeaders;
    public final boolean showLists;
    public final boolean showExamples;
    public final String[] hiddenDictionaries;
    public final boolean trial;
    public final float margin;
    public final String script;

    public HtmlBuilderParams(Builder builder) {
        scale = builder.scale;
        showNotes = builder.showNotes;
        showSpecial = builder.showSpecial;
        showHeaders = builder.showHeaders;
        showLists = builder.showLists;
        showExamples = builder.showExamples;
        // The array reference is assigned, not copied, so the built params and the builder point
        // to the same array.
        hiddenDictionaries = builder.hiddenDictionaries;
        trial = builder.trial;
        margin = builder.margin;
        script = builder.script;
    }

    public static class Builder {
        /**
         * Unless set, the scale is 1.0, the flags are false, the margin is 0, and the script and
         * hidden dictionaries are null.
         */
        public float scale = 1.0F;
        public boolean showNotes;
        public boolean showSpecial;
        public boolean showHeaders;
        public boolean showLists;
        public boolean showExamples;
        public String[] hiddenDictionaries;
        public boolean trial;
        public float margin;
        public String script;

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several variants.
         */
        public HtmlBuilderParams build() {
            return new HtmlBuilderParams(this);
        }
    }
}
