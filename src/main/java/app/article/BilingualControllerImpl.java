/*
 * Specialises the article controller for bilingual dictionaries, answering menu queries from the
 * current entry of mCurrentTranslation's history. It hides bookmarks, sharing and default items in
 * cases that do not suit popup or special entries, and routes popup links to a separate controller
 * named through getControllerName. Price, pronunciation and popup lookups go through the
 * dictionary manager and the ArticleSearch engine; most return null or a gone state when the
 * engine, manager or current item is missing.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.audio.SoundPlayer;
import app.auth.LoginController;
import app.dialog.DialogFactory;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryPrice;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.hint.AnalyticsTracker;
import app.settings.SettingsManager2;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

import java.util.Locale;

/**
 * Fields such as mCurrentTranslation, engine, navigator, dictionaries and dictionaryKey come from
 * ArticleController.
 */
public class BilingualControllerImpl extends ArticleController {
  
  public BilingualControllerImpl(final ColorTheme host, final String controllerId, final LoginController login,
      final DictionaryManager2 dictionaries, final SoundPlayer soundPlayer,
      final FavoritesManager favoritesManager, HistoryDataSource historyDataSource,
      final SettingsManager2 settings, final DialogFactory dialogFactory,
      final AnalyticsTracker analytics){
    super(host, controllerId, login, dictionaries, soundPlayer, favoritesManager, historyDataSource, settings, dialogFactory, analytics);
  }
  
  @Override
  public MenuItemState getPronunciationState(){
    final MenuItemVisibility visibility = getArticleState();
    final ArticleItem item = mCurrentTranslation.history.current();
    final ArticleItem pronunciation;
    // The lookup runs only when the article-state item is not enabled and the engine, current
    // item, its display title and its direction all exist; the engine is cast to ArticleSearch, so
    // it must be one.
    if (visibility != MenuItemVisibility.enabled && engine != null && item != null && item.getDisplayTitle() != null && item.direction != null){
      pronunciation = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId, item.getDisplayTitle(), item.direction.mLanguageFrom);
    } else { pronunciation = null; }
    // A found entry gives enabled and checked; none gives gone and unchecked.
    return new MenuItemState(pronunciation == null ? MenuItemVisibility.gone : MenuItemVisibility.enabled, pronunciation == null ? CheckState.unchecked : CheckState.checked);
  }
  
  @Override
  public void openPopupArticle(final Context context, final int type, final String text){
    final ArticleItem item = mCurrentTranslation.history.current();
    if (engine != null && item != null){
      final ArticleItem result = ((ArticleSearch) engine).findArticleWithHint(item.dictionaryId, type, text, null);
      // Only results that are popup articles open, in the controller named for the ADDITIONAL tag,
      // through the host cast to ControllerManager.
      if (result != null && isPopupArticle(result)){
        ((ControllerManager) host).openController(result, null, getControllerName("ADDITIONAL"), context);
      }
    }
  }
  
  @Override
  public void notifyHistory(final ArticleItem item){
    // Popup articles never reach the navigator; of the rest, only items whose isSearchable is
    // false are added.
    if (item != null && isPopupArticle(item)){ return; }
    if (navigator != null && item != null && !item.isSearchable) { navigator.addItem(item); }
  }
  
  @Override
  public String getPrice(){
    String result = null;
    if (dictionaries != null && mCurrentTranslation.history.current() != null){
      final DictionaryPrice price = dictionaries.getDictionaryStatus(mCurrentTranslation.history.current().dictionaryId);
      // mPrice is divided by a million and printed with two decimals in the English locale, so
      // 4990000 with a dollar symbol reads $4.99 whatever the device locale.
      if (price != null){ result = price.mCurrency.getSymbol() + String.format(Locale.ENGLISH, "%.2f", price.mPrice / 1e6); }
    }
    return result;
  }
  
  @Override
  public MenuItemState getBookmarkState(){
    final ArticleItem item = mCurrentTranslation.history.current();
    // Additional-info entries of the popup-article type get a hidden, unchecked bookmark item; all
    // others defer to the base class.
    if (item != null && item.isAdditionalInfo() && InteractiveInfoType.PopupArticles.equals(item.type)){
      return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
    }
    return super.getBookmarkState();
  }
  
  @Override
  public void showTrialOrDemo(final Activity activity) {
    final ArticleItem item = mCurrentTranslation.history.current();
    if (dictionaries != null && item != null){
      // Only a non-null billing that reports a purchase opens the dictionary; every other case
      // shows the preview.
      if (mArticleInfo.billing != null && mArticleInfo.billing.isPurchased()){
        dictionaries.openDictionary(activity, item.dictionaryId, item.direction, null);
      }
      else{
        dictionaries.previewDictionary(activity, item.dictionaryId);
      }
    }
  }
  
  @Override
  public MenuItemVisibility getArticleState(){
    return TextUtils.isEmpty(getCurrentWord()) ? MenuItemVisibility.gone : super.getArticleState();
  }
  
  @Override
  public String getCurrentWord(){
    // Every occurrence of the first literal is replaced by the second before the query is
    // returned, and a null query stays null.
    return mCurrentTranslation.query == null ? null : mCurrentTranslation.query.replace("185,207,243,1", "185,207,243,0");
  }
  
  @Override
  public boolean hasArticle(){
    return super.hasArticle() && !isPopupArticle(mCurrentTranslation.history.current());
  }
  
  @Override
  public String getControllerName(final String tag){
    // Any tag without its own case falls back to the plain bilingual controller id.
    switch (tag){
      case "ADDITIONAL" : return "BILINGUAL_CONTROLLER_ID_ADDITIONAL_INFO";
      case "PRACTICE_PRONUNCIATION" : return "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
      case "SHARE" : return "BILINGUAL_CONTROLLER_ID_SHARE";
      default : return "BILINGUAL_CONTROLLER";
    }
  }
  
  @Override
  public MenuItemVisibility getDefaultState(){
    final MenuItemVisibility visibility = MenuItemVisibility.gone;
    // Enabled only with a current word, a gone article-state item, a current entry that is neither
    // special nor a popup article, and a controller other than the quiz one; a word whose article
    // state is enabled therefore yields gone.
    final boolean result = !TextUtils.isEmpty(getCurrentWord()) && getArticleState() == visibility &&
        !ArticlePresenter.isSpecial(mCurrentTranslation.history.current()) && !isPopupArticle(mCurrentTranslation.history.current()) && !"BILINGUAL_CONTROLLER_ID_QUIZ".equals(dictionaryKey);
    return !result ? visibility : MenuItemVisibility.enabled;
  }
  
  @Override
  public MenuItemVisibility getShareState(){
    // The share controller itself never offers sharing.
    return getControllerName("SHARE").equals(dictionaryKey) ? MenuItemVisibility.gone : super.getShareState();
  }
  
  @Override
  public boolean isTrialAvailable(){
    // Trials are never offered by this controller.
    return false;
  }
}
