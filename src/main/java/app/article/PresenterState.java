/*
 * Holds what the article presenter shows, as plain public fields that the presenter reads and
 * writes directly: the history of articles, the current article and its texts, the display options
 * and the search flags.
 */
package app.article;

import android.text.SpannableString;

import com.galmefen.settings_manager.ApplicationSettings;

/**
 * What the presenter shows: the article history, the article and the view settings.
 */
public class PresenterState {
    /**
     * Starts at the application's default article scale, not at zero.
     */
    public float scale = ApplicationSettings.DEFAULT_ARTICLE_SCALE;
    /**
     * Final, so the same history stack serves for the whole life of the state.
     */
    public final DictionaryStack history = new DictionaryStack();
    /**
     * Empty rather than null, so it can be iterated without a check.
     */
    public String[] mHiddenDicts = new String[0];
    public String fontFamily = null;
    public String fontStyle = null;
    public boolean customViewEnabled = false;
    public boolean showNotes = false;
    public boolean showSpecial = false;
    public boolean showHeaders = false;
    public boolean showLists = false;
    public boolean showExamples = false;
    /**
     * HTML of the article.
     */
    public String query = null;
    public String headword = null;
    public String hint = null;
    public String searchText = null;
    public boolean hidden = false;
    public boolean inFavorites = false;
    public boolean noMatches = false;
    public boolean matched = false;
    public boolean hideOrSwitch = false;
    public boolean hasSound = false;
    public SpannableString prevText = null;
    public SpannableString nextText = null;
}
