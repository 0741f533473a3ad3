/*
 * Holds the mutable display state of an article view in public fields that callers read and write
 * directly, starting from the defaults set here.
 */
package app.article;

import android.text.SpannableString;

import com.galmefen.settings_manager.ApplicationSettings;

public class ViewState {
    public float fontScale = ApplicationSettings.DEFAULT_ARTICLE_SCALE;

    /**
     * The field is final, so the same DictionaryStack instance stays with this state object for
     * its whole life.
     */
    public final DictionaryStack itemsCache = new DictionaryStack();

    public String[] labels = null;
    public String title = null;
    public String subtitle = null;
    public boolean isSelected = false;
    public boolean showHints = true;
    public boolean showControls = true;
    public boolean showProgress = true;
    public boolean hasRecording = false;
    public boolean isMuted = false;
    public boolean isRecordingEnabled = false;
    /**
     * isLoading and isPlaying have no initializer, so they start false like any other boolean
     * field.
     */
    public boolean isLoading;
    public boolean isPlaying;
    public boolean isBusy = false;
    public String errorText = null;
    public boolean hasError = false;
    public boolean isEnabled = false;
    public boolean isVisible = false;
    public boolean isExpanded = false;
    /**
     * Starts as an empty array rather than null, so words can be iterated without a null check.
     */
    public String[] words = new String[0];
    public SpannableString titleSpan = null;
    public SpannableString subtitleSpan = null;
}
