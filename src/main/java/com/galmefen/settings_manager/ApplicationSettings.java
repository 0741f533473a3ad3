/*
 * Holds a user's settings as one Serializable value, with the list font size and the article scale
 * bounded by the MIN and MAX constants that refresh applies. The copy constructor moves values
 * between holders: it duplicates the hidden-dictionary set but shares the MyView object. equals
 * and hashCode cover every setting except timestamp. DEFAULT is one shared mutable instance, so
 * writing to its fields changes it for every reader.
 */
package com.galmefen.settings_manager;

import app.core.theme.ThemeMode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The user's application settings (list font size, article scale, theme and switches),
 * stored as one value by the settings manager.
 */
public class ApplicationSettings implements Serializable {
    /**
     * Range of the entry list font size: a new instance starts at 18, and refresh clamps stored
     * values into 12 to 30.
     */
    public static final float DEFAULT_ENTRY_LIST_FONT_SIZE = 18.0f;
    public static final float MIN_ENTRY_LIST_FONT_SIZE = 12.0f;
    public static final float MAX_ENTRY_LIST_FONT_SIZE = 30.0f;

    /**
     * The article scale is a multiplier, not a size: 1.0 by default, clamped by refresh to 0.5 to
     * 2.0.
     */
    public static final float DEFAULT_ARTICLE_SCALE = 1.0f;
    public static final float MIN_ARTICLE_SCALE = 0.5f;
    public static final float MAX_ARTICLE_SCALE = 2.0f;

    // the same values under the names other screens give them
    public static final float DEFAULT_FONT_SIZE = DEFAULT_ENTRY_LIST_FONT_SIZE;
    public static final float defaultFontSize = DEFAULT_ENTRY_LIST_FONT_SIZE;
    public static final float defaultTextSize = DEFAULT_ENTRY_LIST_FONT_SIZE;
    /**
     * From here on the aliases carry article scale values, so DEFAULT_TEXT_SIZE is 1.0, while
     * defaultTextSize above is 18.
     */
    public static final float DEFAULT_TEXT_SIZE = DEFAULT_ARTICLE_SCALE;
    public static final float defaultFontScale = DEFAULT_ARTICLE_SCALE;
    public static final float baseFontScale = DEFAULT_ARTICLE_SCALE;
    public static final float MIN_FONT_SCALE = MIN_ARTICLE_SCALE;
    public static final float MAX_FONT_SCALE = MAX_ARTICLE_SCALE;
    public static final float minFontScale = MIN_ARTICLE_SCALE;
    public static final float maxFontScale = MAX_ARTICLE_SCALE;

    /**
     * Holds every field default; its fields are public and mutable, so writing to them changes the
     * defaults every reader sees.
     */
    public static final ApplicationSettings DEFAULT = new ApplicationSettings();

    /**
     * Settings of the article's own view ("My View"): which blocks an article shows.
     */
    public static class MyView implements Serializable {
        /**
         * MyView has no setters, so these public fields are the only way to change a choice.
         */
        public boolean customViewEnabled = false;
        public boolean showNotes = true;
        public boolean showSpecial = true;
        public boolean showHeaders = true;
        public boolean showLists = true;
        public boolean showExamples = true;

        public boolean isCustomViewEnabled() {
            return customViewEnabled;
        }

        public boolean isShowNotes() {
            return showNotes;
        }

        public boolean isShowSpecial() {
            return showSpecial;
        }

        public boolean isShowHeaders() {
            return showHeaders;
        }

        public boolean isShowLists() {
            return showLists;
        }

        public boolean isShowExamples() {
            return showExamples;
        }

        /**
         * Compares all six switches by value, so two MyView objects with the same choices are
         * equal; hashCode hashes the same six fields.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MyView)) {
                return false;
            }
            MyView other = (MyView) o;
            return customViewEnabled == other.customViewEnabled && showNotes == other.showNotes
                    && showSpecial == other.showSpecial && showHeaders == other.showHeaders
                    && showLists == other.showLists && showExamples == other.showExamples;
        }

        @Override
        public int hashCode() {
            return Objects.hash(customViewEnabled, showNotes, showSpecial, showHeaders, showLists, showExamples);
        }
    }

    /** when these settings were last saved (ms); not part of equality */
    public long timestamp;

    public float entryListFontSize = DEFAULT_ENTRY_LIST_FONT_SIZE;
    public float articleScale = DEFAULT_ARTICLE_SCALE;
    /** article font family and style; null keeps the article's own */
    public String fontFamily;
    public String fontStyle;
    /**
     * Each instance owns its own set; the copy constructor duplicates it, but
     * getHiddenDictionaries hands out the set itself.
     */
    public Set<String> hiddenDictionaries = new HashSet<>();
    public ThemeMode themeMode = ThemeMode.Light;
    public boolean followSystemTheme = true;
    /** null: not chosen yet (the users apply their own default) */
    public Boolean showKeyboardForSearch;
    /**
     * Starts null and has no setter here; equals uses Objects.equals, so null matches only null.
     */
    public Boolean findInOald;
    public boolean showHighlighting = true;
    public boolean receiveNews = true;
    public boolean analyticsEnabled = true;
    /** nothing in the app sets these: their defaults apply */
    public MyView myView = new MyView();

    public ApplicationSettings() {
    }

    /**
     * Field-by-field copy that also carries timestamp; the hidden set is duplicated so edits stay
     * local, but the MyView object is shared, so changing its fields shows in both copies.
     */
    public ApplicationSettings(ApplicationSettings other) {
        timestamp = other.timestamp;
        entryListFontSize = other.entryListFontSize;
        articleScale = other.articleScale;
        fontFamily = other.fontFamily;
        fontStyle = other.fontStyle;
        hiddenDictionaries = new HashSet<>(other.hiddenDictionaries);
        themeMode = other.themeMode;
        followSystemTheme = other.followSystemTheme;
        showKeyboardForSearch = other.showKeyboardForSearch;
        findInOald = other.findInOald;
        showHighlighting = other.showHighlighting;
        receiveNews = other.receiveNews;
        analyticsEnabled = other.analyticsEnabled;
        myView = other.myView;
    }

    /**
     * Brings the sizes back into their allowed ranges.
     */
    public void refresh() {
        // Takes the max with the lower bound, then the min with the upper: 40 gives max(12, 40) =
        // 40, then min(30, 40) = 30; 5 gives 12. A NaN passes through both unchanged.
        entryListFontSize = Math.min(MAX_ENTRY_LIST_FONT_SIZE, Math.max(MIN_ENTRY_LIST_FONT_SIZE, entryListFontSize));
        // Same clamp for the scale: 3.0 becomes 2.0 and 0.1 becomes 0.5.
        articleScale = Math.min(MAX_ARTICLE_SCALE, Math.max(MIN_ARTICLE_SCALE, articleScale));
    }

    public float getEntryListFontSize() {
        return entryListFontSize;
    }

    /**
     * The setters do not clamp; an out-of-range value stays until refresh runs.
     */
    public void setEntryListFontSize(float entryListFontSize) {
        this.entryListFontSize = entryListFontSize;
    }

    public float getArticleScale() {
        return articleScale;
    }

    public float getFontSize() {
        return getEntryListFontSize();
    }

    public float getFontScale() {
        return getArticleScale();
    }

    public static float getDefaultEntryListFontSize() {
        return DEFAULT_ENTRY_LIST_FONT_SIZE;
    }

    public static float getMinEntryListFontSize() {
        return MIN_ENTRY_LIST_FONT_SIZE;
    }

    public static float getDefaultArticleScale() {
        return DEFAULT_ARTICLE_SCALE;
    }

    public static float getMinArticleScale() {
        return MIN_ARTICLE_SCALE;
    }

    public void setArticleScale(float articleScale) {
        this.articleScale = articleScale;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Returns the live set, not a copy: adding to it changes these settings directly.
     */
    public Set<String> getHiddenDictionaries() {
        return hiddenDictionaries;
    }

    public ThemeMode getThemeMode() {
        return themeMode;
    }

    public void setThemeMode(ThemeMode themeMode) {
        this.themeMode = themeMode;
    }

    public boolean isFollowSystemTheme() {
        return followSystemTheme;
    }

    public void setFollowSystemTheme(boolean followSystemTheme) {
        this.followSystemTheme = followSystemTheme;
    }

    /**
     * Takes a primitive, so it can set true or false but can never put the field back to null.
     */
    public void setShowKeyboardForSearch(boolean showKeyboardForSearch) {
        this.showKeyboardForSearch = showKeyboardForSearch;
    }

    public boolean isShowHighlighting() {
        return showHighlighting;
    }

    public void setShowHighlighting(boolean showHighlighting) {
        this.showHighlighting = showHighlighting;
    }

    public boolean isReceiveNews() {
        return receiveNews;
    }

    public boolean isNewsEnabled() {
        return isReceiveNews();
    }

    public void setReceiveNews(boolean receiveNews) {
        this.receiveNews = receiveNews;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean getAnalyticsSetting() {
        return isAnalyticsEnabled();
    }

    /**
     * Compares every setting except timestamp, so two saves of the same choices compare equal even
     * when their save times differ; floats are compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApplicationSettings)) {
            return false;
        }
        ApplicationSettings other = (ApplicationSettings) o;
        return entryListFontSize == other.entryListFontSize && articleScale == other.articleScale
                && Objects.equals(fontFamily, other.fontFamily) && Objects.equals(fontStyle, other.fontStyle)
                && Objects.equals(hiddenDictionaries, other.hiddenDictionaries) && themeMode == other.themeMode
                && followSystemTheme == other.followSystemTheme
                && Objects.equals(showKeyboardForSearch, other.showKeyboardForSearch)
                && Objects.equals(findInOald, other.findInOald) && showHighlighting == other.showHighlighting
                && receiveNews == other.receiveNews && analyticsEnabled == other.analyticsEnabled
                && Objects.equals(myView, other.myView);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, timestamp left out, so equal settings hash
        // alike.
        return Objects.hash(entryListFontSize, articleScale, fontFamily, fontStyle, hiddenDictionaries, themeMode,
                followSystemTheme, showKeyboardForSearch, findInOald, showHighlighting, receiveNews, analyticsEnabled, myView);
    }
}
