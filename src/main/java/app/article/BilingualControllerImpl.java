package app.article;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.audio.SoundPlayer;
import app.auth.LoginController;
import app.core.DialogFactory;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryPrice;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.hint.AnalyticsTracker;
import app.settings.SettingsManager2;
import app.util.CheckState;
import app.util.MenuItemState;
import app.util.MenuItemVisibility;

import java.util.Locale;

public class BilingualControllerImpl extends ArticleController {
  
  public BilingualControllerImpl(final ColorTheme host, final String controllerId, final LoginController login,
      final DictionaryManager2 dictionaries, final SoundPlayer soundPlayer,
      final FavoritesManager favoritesManager, HistoryDataSource historyDataSource,
      final SettingsManager2 settings, final DialogFactory dialogFactory,
      final AnalyticsTracker analytics){
    super(host, controllerId, login, dictionaries, soundPlayer, favoritesManager, historyDataSource, settings, dialogFactory, analytics);
  }
  
  @Override
  public MenuItemState getPlayButtonState(){
    final MenuItemVisibility visibility = getVisibility();
    final ArticleItem item = model.article.get();
    final ArticleItem pronunciation;
    if (visibility != MenuItemVisibility.enabled && engine != null && item != null && item.tag != null && item.direction != null){
      pronunciation = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId, item.tag, item.direction.mLanguageFrom);
    } else { pronunciation = null; }
    return new MenuItemState(pronunciation == null ? MenuItemVisibility.gone : MenuItemVisibility.enabled, pronunciation == null ? CheckState.unchecked : CheckState.checked);
  }
  
  @Override
  public void addArticle(final Context context, final int type, final String text){
    final ArticleItem item = model.article.get();
    if (engine != null && item != null){
      final ArticleItem result = ((ArticleSearch) engine).findArticleWithHint(item.dictionaryId, type, text, null);
      if (result != null && isPopupArticle(result)){
        ((ArticleControllerHost) host).openController(result, null, getControllerId("ADDITIONAL"), context);
      }
    }
  }
  
  @Override
  public void notifyHistory(final ArticleItem item){
    if (item != null && isPopupArticle(item)){ return; }
    if (historyDataSource != null && item != null && !item.isSearchable) { historyDataSource.isRemovable(item); }
  }
  
  @Override
  public String getPriceLabel(){
    String result = null;
    if (dictionaries != null && model.article.get() != null){
      final DictionaryPrice price = dictionaries.getPrice(model.article.get().dictionaryId);
      if (price != null){ result = price.currency.getSymbol() + String.format(Locale.ENGLISH, "%.2f", price.price / 1e6); }
    }
    return result;
  }
  
  @Override
  public MenuItemState getPopupState(){
    final ArticleItem item = model.article.get();
    if (item != null && item.isAdditionalInfo() && InteractiveInfoType.PopupArticles.equals(item.type)){
      return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
    }
    return super.getPopupState();
  }
  
  @Override
  public void openPopup(final Activity activity) {
    final ArticleItem item = model.article.get();
    if (dictionaries != null && item != null){
      if (config.features.isEnabled()){
        dictionaries.openDictionaryScreen(activity, item.dictionaryId);
      }
      else{
        dictionaries.openDictionaryDescription(activity, item.dictionaryId);
      }
    }
  }
  
  @Override
  public MenuItemVisibility getVisibility(){
    return TextUtils.isEmpty(getBackgroundColor()) ? MenuItemVisibility.gone : super.getVisibility();
  }
  
  @Override
  public String getBackgroundColor(){
    return model.backgroundColor == null ? null : model.backgroundColor.replace("185,207,243,1", "185,207,243,0");
  }
  
  @Override
  public boolean shouldShowBanner(){
    return super.shouldShowBanner() && !isPopupArticle(model.article.get());
  }
  
  @Override
  public String getControllerId(final String tag){
    switch (tag){
      case "ADDITIONAL" : return "BILINGUAL_CONTROLLER_ID_ADDITIONAL_INFO";
      case "PRACTICE_PRONUNCIATION" : return "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
      case "SHARE" : return "BILINGUAL_CONTROLLER_ID_SHARE";
      default : return "BILINGUAL_CONTROLLER";
    }
  }
  
  @Override
  public MenuItemVisibility getLinkVisibility(){
    final MenuItemVisibility visibility = MenuItemVisibility.gone;
    final boolean result = !TextUtils.isEmpty(getBackgroundColor()) && getVisibility() == visibility &&
        !ArticlePresenter.isSpecial(model.article.get()) && !isPopupArticle(model.article.get()) && !"BILINGUAL_CONTROLLER_ID_QUIZ".equals(controllerId);
    return !result ? visibility : MenuItemVisibility.enabled;
  }
  
  @Override
  public MenuItemVisibility getTranslationVisibility(){
    return getControllerId("SHARE").equals(controllerId) ? MenuItemVisibility.gone : super.getTranslationVisibility();
  }
  
  @Override
  public boolean isDownloadable(){
    return false;
  }
}
