/*
 * Adapts a bilingual article controller to a search engine that must be an ArticleSearch, since
 * every lookup casts engine to that type. Each method reads the current article from
 * mCurrentTranslation.history and either queries the engine, plays sound or builds page
 * parameters. Reloading looks the current article up again by title and navigates to it. Entry
 * matching resolves headwords to article ids when the current article has sound. The generated
 * page gets a script that adds record and playback buttons, and it reports their clicks to the
 * host.
 */
package app.article;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.native_engine.HtmlBuilderParams;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayerImpl;
import app.auth.LoginController;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.dialog.DialogFactory;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.settings.SettingsManager2;

/**
 * Keeps no state of its own and relies on the fields it inherits: mCurrentTranslation, engine and
 * soundPlayer.
 */
public class BilingualSqliteController extends BilingualControllerImpl {

    public BilingualSqliteController(final ColorTheme owner, final String controllerId, @NonNull final LoginController loginController,
                                     @NonNull final DictionaryManager2 manager,
                                     @NonNull final app.audio.SoundPlayer soundPlayer, @NonNull final FavoritesManager favorites,
                                     @NonNull final HistoryDataSource history, @NonNull SettingsManager2 settings,
                                     @NonNull final DialogFactory dialog, @NonNull AnalyticsTracker analytics) {
        // Passes every collaborator unchanged to the superclass, which owns them.
        super(owner, controllerId, loginController, manager, soundPlayer, favorites, history, settings,dialog, analytics);
    }

    @Override
    public String getControllerName(@NonNull String operation) {
        // Maps an operation to a fixed identifier; for example "ADDITIONAL" gives
        // "BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO", while any string that no case matches
        // falls through to the plain identifier on the return line. A null operation would throw,
        // because switching on a String dereferences it.
        switch (operation) {
            case "SHARE":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_SHARE";
            case "PRACTICE_PRONUNCIATION":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
            case "ADDITIONAL":
                return "BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO";
        }
        return "BILINGUAL_SQLITE_CONTROLLER";
    }

    @Override
    public void playSound(@Nullable String filePath, @Nullable String text) {
        // History may have no current entry, and in that case nothing is spoken.
        ArticleItem selected = mCurrentTranslation.history.current();
        // The cast below requires the player to be a SoundPlayerImpl; any other implementation
        // would throw ClassCastException.
        if (soundPlayer != null && selected != null) {
            ((SoundPlayerImpl)soundPlayer).speak(selected, filePath, text);
        }
    }

    @Override
    public void reloadCurrent() {
        ArticleItem current = mCurrentTranslation.history.current();
        // The lookup goes by display title, so an entry without one cannot be reloaded and the
        // call does nothing.
        if (current != null && engine != null && current.getDisplayTitle() != null) {
            final NavigationAction NAVIGATION_ACTION = NavigationAction.Next;

            // Searches the same dictionary for the same title in the article's source language to
            // get a fresh item; if the search returns null, the reload is skipped silently.
            ArticleItem nextEntry = ((ArticleSearch)engine).findArticle(current.dictionaryId, current.getDisplayTitle(),
                    current.direction.mLanguageFrom);
            if (nextEntry != null) {
                // Reuses the history's current list mode, so the reloaded article stays in the
                // list it was opened from.
                final ListMode LIST_MODE = mCurrentTranslation.history.currentMode();

                // Records the pending selection before navigating, so the selection is already in
                // place when navigateTo runs inside runAndNotify.
                setPendingSelection(nextEntry, LIST_MODE);
                runAndNotify(() -> navigateTo(nextEntry, NAVIGATION_ACTION, LIST_MODE));
            }
        }
    }

    @Override
    public boolean isCurrent(int position, @NonNull String entry) {
        ArticleItem attrs = mCurrentTranslation.history.current();
        // Only when the current article has sound is the entry treated as a headword to resolve;
        // otherwise it is compared directly as an article id.
        if (engine != null && attrs != null && attrs.hasSound) {
            // Looks the headword up in the current article's dictionary, with hint 0 and an empty
            // extra string, to turn it into an article id.
            ArticleItem found = ((ArticleSearch)engine).findArticleWithHint(attrs.dictionaryId, 0, entry, "");
            // A headword that cannot be resolved never matches.
            if (found == null) {
                return false;
            }
            entry = found.articleId;
        }
        // For example, if the current id is "a1" and entry resolves to "a1", the result is true;
        // with no current article, the result is false.
        return attrs != null && attrs.articleId.equals(entry);
    }

    @NonNull
    @Override
    public HtmlBuilderParams.Builder buildHtmlParams() {
        // Starts from the superclass builder and changes only its script field, which is assigned
        // outright so any earlier script is replaced.
        HtmlBuilderParams.Builder htmlParams = super.buildHtmlParams();
        // appendInteractiveButtons numbers each uielementmarker from 0. For each one it builds an
        // inline-flex span with record, play, stop and stopPlayback images whose ids are
        // "record:0", "play:0" and so on, and only record is visible at first. It moves following
        // nodes with non-empty text into the span, then puts the span in place of the marker's
        // grandparent. A click passes the image id to window.Interface.onClick. Each show function
        // leaves exactly one of the four buttons visible for index aId. Init forwards its event to
        // soundAnim_onInit and sld2_crossRef_onInit.
        htmlParams.script = "<script>function appendInteractiveButtons(recordPath, playPath, stopPath, stopPlaybackPath, iconSize)\n" +
                "{\n" +
                "    const children = [...document.getElementsByTagName('uielementmarker')];\n" +
                "var i = 0;\n" +
                "    children.forEach((uiElement) =>\n" +
                "    {\n" +
                "        var elem = document.createElement(\"span\");\n" +
                "        elem.style.display = 'inline-flex';\n" +
                "        elem.appendChild(appendInteractiveButton(\"record:\" + i, recordPath, iconSize, false));\n" +
                "        elem.appendChild(appendInteractiveButton(\"play:\" + i, playPath, iconSize, true));\n" +
                "        elem.appendChild(appendInteractiveButton(\"stop:\" + i, stopPath, iconSize, true));\n" +
                "        elem.appendChild(appendInteractiveButton(\"stopPlayback:\" + i, stopPlaybackPath, iconSize, true));\n" +
                "\n" +
                "        if (uiElement.nextElementSibling && uiElement.nextElementSibling.nextElementSibling)\n" +
                "        {\n" +
                "            var transcription = uiElement.nextElementSibling.nextElementSibling;\n" +
                "            transcription.style.marginLeft = '8px';\n" +
                "            while (transcription && transcription.innerText != '')\n" +
                "            {\n" +
                "                transcription.style.marginTop = '2px';\n" +
                "                elem.appendChild(transcription);\n" +
                "                transcription = uiElement.nextElementSibling.nextElementSibling;\n" +
                "            }\n" +
                "        }\n" +
                "        uiElement.parentNode.parentNode.parentNode.insertBefore(elem, uiElement.parentNode.parentNode);\n" +
                "        uiElement.parentNode.parentNode.parentNode.removeChild(uiElement.parentNode.parentNode);\n" +
                "        i++;       });\n" +
                "}\n" +
                "\n" +
                "function appendInteractiveButton(id, path, size, hidden)\n" +
                "{\n" +
                "    var elem = document.createElement(\"img\");\n" +
                "    elem.setAttribute(\"id\", id);\n" +
                "    elem.setAttribute(\"src\", path);\n" +
                "    elem.setAttribute(\"height\", size);\n" +
                "    elem.setAttribute(\"width\", size);\n" +
                "    if (hidden)\n" +
                "    {\n" +
                "        elem.style.display = 'none'\n" +
                "    }\n" +
                "\n" +
                "    elem.addEventListener(\n" +
                "        \"click\",\n" +
                "        function()\n" +
                "    {\n" +
                "        if (window.Interface != null)\n" +
                "        {\n" +
                "            window.Interface.onClick(this.id);\n" +
                "        }\n" +
                "\n" +
                "    })\n" +
                "        return elem;\n" +
                "}\n" +
                "function showRecordButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'inline';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "\n" +
                "function showStopButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'inline';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "\n" +
                "function showStopPlaybackButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'none';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'inline';\n" +
                "}\n" +
                "\n" +
                "function showPlayButton(aId)\n" +
                "{\n" +
                "    var recordButton = document.getElementById(\"record:\" + aId.toString());\n" +
                "    recordButton.style.display = 'none';\n" +
                "    var stopButton = document.getElementById(\"stop:\" + aId.toString());\n" +
                "    stopButton.style.display = 'none';\n" +
                "    var playButton = document.getElementById(\"play:\" + aId.toString());\n" +
                "    playButton.style.display = 'inline';\n" +
                "    var stopPlaybackButton = document.getElementById(\"stopPlayback:\" + aId.toString());\n" +
                "    stopPlaybackButton.style.display = 'none';\n" +
                "}\n" +
                "function Init(event)\n" +
                "\n" +
                "{\n" +
                "  soundAnim_onInit(event);\n" +
                "  sld2_crossRef_onInit(event);\n" +
                "}</script>";
        // Returns the builder the superclass created, now carrying the replaced script.
        return htmlParams;
    }

    @NonNull
    @Override
    public int[] getHighlightRanges(@Nullable String s) {
        // The offsets come from the current article, so the argument s does not affect the result.
        ArticleItem article = mCurrentTranslation.history.current();
        // Returns an empty array when there is no engine or article, or when the article lacks a
        // direction, headword or id. Otherwise it asks the engine for offsets, passing a null
        // extra as an empty string; for example, an article with extra null is searched with "" in
        // its source language.
        return engine == null || article == null || article.direction == null
                || article.headword == null || article.articleId == null ? new int[0]
                : ((ArticleSearch)engine).findHighlightOffsets(article.dictionaryId, article.articleId,
                article.headword, article.extra == null ? "" : article.extra,
                article.direction.mLanguageFrom);
    }

}
