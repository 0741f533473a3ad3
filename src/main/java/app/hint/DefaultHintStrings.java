/*
 * Fills the shared HintStrings table that maps a hinted screen to a pair of string resource ids,
 * title first and description second. The table is filled in a static initializer, so its entries
 * exist only once this class has been initialized; before then, and for screens without an entry,
 * HintStrings.getHintText returns null. Quiz, WordOfTheDay, News, AudioWorldEnglish,
 * AudioOnlineStreaming, Idioms and PhrasalVerbs get no entry here, so a hint dialog for them has
 * no title or message unless other code adds one.
 */
package app.hint;

import android.util.Pair;

import app.resources.StringIds;

import java.util.HashMap;

public class DefaultHintStrings extends HintStrings {

    static {
        // Assigning a new map replaces whatever HintStrings.resourceIds held, so entries put into
        // the old map before this initializer runs are dropped.
        HintStrings.resourceIds = new HashMap<ScreenType, Pair<Integer, Integer>>();
        // Each Pair keeps the title id in first and the description id in second, the order
        // getHintText relies on when needTitle is true or false.
        resourceIds.put(ScreenType.History, new Pair<>(StringIds.hint_manager_ui_bilingual_history_title, StringIds.hint_manager_ui_bilingual_history_description));
        resourceIds.put(ScreenType.Favorites,  new Pair<>(StringIds.hint_manager_ui_bilingual_favorites_title, StringIds.hint_manager_ui_bilingual_favorites_description));
        resourceIds.put(ScreenType.FullTextSearch, new Pair<>(StringIds.hint_manager_ui_bilingual_search_fts_title, StringIds.hint_manager_ui_bilingual_search_fts_description));
        resourceIds.put(ScreenType.SimpleSearch, new Pair<>(StringIds.hint_manager_ui_bilingual_search_simple_title, StringIds.hint_manager_ui_bilingual_search_simple_description));
        resourceIds.put(ScreenType.SwitchLanguage, new Pair<>(StringIds.hint_manager_ui_bilingual_search_switch_direction_title, StringIds.hint_manager_ui_bilingual_search_switch_direction_description));
        resourceIds.put(ScreenType.FavoritesSort, new Pair<>(StringIds.hint_manager_ui_bilingual_favorites_sort_title, StringIds.hint_manager_ui_bilingual_favorites_sort_description));
        resourceIds.put(ScreenType.AddToFavourites, new Pair<>(StringIds.hint_manager_ui_bilingual_article_add_favorites_title, StringIds.hint_manager_ui_bilingual_article_add_favorites_description));
        resourceIds.put(ScreenType.PronunciationPractice, new Pair<>(StringIds.hint_manager_ui_bilingual_article_pronunciation_practice_title, StringIds.hint_manager_ui_bilingual_article_pronunciation_practice_description));
        // The British and American audio hints share one title resource and differ only in their
        // description.
        resourceIds.put(ScreenType.AudioBritish, new Pair<>(StringIds.hint_manager_ui_bilingual_article_audio_title, StringIds.hint_manager_ui_bilingual_article_audio_british_description));
        resourceIds.put(ScreenType.AudioAmerican, new Pair<>(StringIds.hint_manager_ui_bilingual_article_audio_title, StringIds.hint_manager_ui_bilingual_article_audio_american_description));
        resourceIds.put(ScreenType.JumpToEntry, new Pair<>(StringIds.hint_manager_ui_bilingual_article_jump_to_entry_title, StringIds.hint_manager_ui_bilingual_article_jump_to_entry_description));
        resourceIds.put(ScreenType.GoPartSpeech, new Pair<>(StringIds.hint_manager_ui_bilingual_article_go_part_speech_title, StringIds.hint_manager_ui_bilingual_article_go_part_speech_description));
        resourceIds.put(ScreenType.ArticleFullScreenView, new Pair<>(StringIds.hint_manager_ui_bilingual_article_full_screen_view_title, StringIds.hint_manager_ui_bilingual_article_full_screen_view_description));
    }
}
