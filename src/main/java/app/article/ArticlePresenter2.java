/*
 * Declares the contract between an article screen and its presenter: setup and reset calls,
 * getters the screen reads to build its menu and toolbar, calls that load an article or move to
 * another dictionary entry, and a family of observer interfaces. The observer methods carry no
 * data, so after a change notice the listener must read the new value back through the matching
 * getter. Every observer type shares the empty Observer root, which lets a single Observer-typed
 * collection hold listeners of any kind.
 */
package app.article;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.common.article.BaseArticlePresenter;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

/**
 * Implementations also owe every method of BaseArticlePresenter, whose contract lives outside this
 * package.
 */
public interface ArticlePresenter2 extends BaseArticlePresenter {
  void init(final Context context);
  
  void attach(final Context context);
  void reset();
  void refresh();
  
  boolean isPlaying();
  boolean isReady();
  
  void setScale(final float value);
  
  String getBackgroundColor();
  String getPriceLabel();
  
  void setLabel(final String direction, final String from);
  
  /**
   * Getters typed MenuItemVisibility give only whether an item shows; those typed MenuItemState
   * pair that visibility with a CheckState, as the constructor calls in BilingualControllerImpl
   * show.
   */
  MenuItemVisibility getVisibility();
  MenuItemVisibility getLinkVisibility();
  MenuItemVisibility getTranslationVisibility();
  MenuItemVisibility getAdditionalVisibility();
  
  MenuItemState getPlayButtonState();
  MenuItemState getCopyState();
  MenuItemState getHideOrSwitchState();
  MenuItemState getTitleState();
  MenuItemState getHintState();
  MenuItemState getSearchToggleState();
  MenuItemState getPopupState();
  MenuItemState getPrimaryState();
  MenuItemState getExtraState();
  MenuItemState getToggleState(final boolean favorites);
  
  boolean shouldShowBanner();
  boolean isEnabled();
  
  /**
   * The result is a bare int array whose length and layout this interface does not fix, so read
   * the implementation before indexing into it.
   */
  int[] getColors(final String caller);
  
  void setArticle(final ArticleItem value);
  void bindArticle(final ArticleItem article, final ListMode listMode);
  
  boolean isSupported(final String tag);
  boolean hasEntry(final int position, final String text);
  
  void addArticle(final Context context, final int position, final String text);
  
  void setSelection(final String dictionary, final int position);
  void openDictionary(final Context context, final int position, final String dictionary, final String text);
  void openPopup(final Activity activity);
  void showDialog(final FragmentManager manager);
  
  // the same operations under the names ArticlePresenter and its callers give them
  void onAttachContext(final Context context);
  void onDetachContext(final Context context);
  void goBack();
  void reloadCurrent();
  boolean canHideBlocks();
  boolean isDictionaryActive();
  void setTextSize(final float value);
  /**
   * May return null: BilingualControllerImpl returns null when no query is set, and several of its
   * menu getters treat a null or empty word as having no current word.
   */
  String getCurrentWord();
  /**
   * BilingualControllerImpl returns null when there is no current entry or no price for its
   * dictionary, otherwise a currency symbol followed by the amount.
   */
  String getPrice();
  void playSound(final String direction, final String from);
  /**
   * BilingualControllerImpl reports gone whenever the current word is null or empty, before
   * consulting its base class.
   */
  MenuItemVisibility getArticleState();
  MenuItemVisibility getDefaultState();
  MenuItemVisibility getShareState();
  MenuItemVisibility getSearchButtonState();
  MenuItemState getPronunciationState();
  MenuItemState getArticleToolsState();
  MenuItemState getMatchState();
  MenuItemState getPrevSearchState();
  MenuItemState getBookmarkState();
  MenuItemState getSearchNavState();
  MenuItemState getSoundState();
  MenuItemState getNavigationState(final boolean favorites);
  /**
   * BilingualControllerImpl answers false for popup articles even when its base class reports an
   * article.
   */
  boolean hasArticle();
  boolean isSettingEnabled();
  int[] getHighlightRanges(final String caller);
  void onWordSelected(final ArticleItem value);
  void translateAndNavigate(final ArticleItem article, final ListMode listMode);
  boolean hasComponent(final String tag);
  boolean isCurrent(final int position, final String text);
  /**
   * In BilingualControllerImpl the int argument is passed on as the type of the hint lookup, not
   * as a list index.
   */
  void openPopupArticle(final Context context, final int position, final String text);
  void translateWord(final String dictionary, final int position);
  void openLink(final Context context, final int position, final String dictionary, final String text);
  /**
   * BilingualControllerImpl opens the dictionary when its billing reports a purchase and previews
   * it otherwise, including when billing is null.
   */
  void showTrialOrDemo(final Activity activity);
  void onFragmentAttached(final FragmentManager manager);
  // and under the names the article screens and the controller manager give them
  boolean canGoBack();
  MenuItemState getFavoritesState();
  MenuItemState getHideOrSwitchBlocksState();
  MenuItemState getSearchInArticleState();
  MenuItemState getFlashcardsState();
  MenuItemState getPlaySoundState();
  MenuItemState getFindNextState();
  MenuItemState getFindPreviousState();
  MenuItemState getPronunciationPracticeState();
  MenuItemState getHistoryState();
  MenuItemVisibility getBottomToolbarVisibility();
  boolean canOpenLink(final int position, final String text);
  void showArticle(final ArticleItem article, final ListMode listMode);
  void onLanguageChanged();
  
  /**
   * Empty base for the screen callbacks; ArticleActionListener, DictionaryCallback and
   * PracticeCallback each extend it with one method of their own.
   */
  interface ArticlePresenterListener extends Observer {}

  /**
   * Marker with no methods, shared by every listener and observer type declared here.
   */
  interface Observer {}

  // the parts of the presenter's state whose changes the observers are told of
  interface TitleObserver extends Observer { void onTitleChanged(); }
  interface PictureObserver extends Observer { void onPictureChanged(); }
  interface DemoStateObserver extends Observer { void onDemoStateChanged(); }
  interface ShareStateObserver extends Observer { void onShareStateChanged(); }
  interface SearchEnabledObserver extends Observer { void onSearchEnabledChanged(); }
  interface PlaySearchObserver extends Observer { void onPlaySearchStateChanged(); }
  interface PositionObserver extends Observer { void onPositionChanged(); }
  interface PriceObserver extends Observer { void onPriceChanged(); }
  interface QueryObserver extends Observer { void onQueryChanged(); }
  interface HintObserver extends Observer { void onHintChanged(); }
  interface TextSizeObserver extends Observer { void onTextSizeChanged(); }
  interface PopupObserver extends Observer { void onPopupChanged(); }
  interface BlockedStateObserver extends Observer { void onBlockedStateChanged(); }
  interface FavoriteStateObserver extends Observer { void onFavoriteStateChanged(); }
  interface BackStateObserver extends Observer { void onBackStateChanged(); }
  interface ForwardStateObserver extends Observer { void onForwardStateChanged(); }
  interface DictionaryObserver extends Observer { void onDictionaryChanged(); }
  interface SoundStateObserver extends Observer { void onSoundStateChanged(); }
  interface SearchButtonObserver extends Observer { void onSearchButtonStateChanged(); }
  interface SearchCounterObserver extends Observer { void onSearchCounterChanged(); }
  interface SearchNavigationObserver extends Observer { void onSearchNavigationChanged(); }
  interface PrevSearchObserver extends Observer { void onPrevSearchChanged(); }
  interface SearchToggleObserver extends Observer { void onSearchToggleChanged(); }
  interface HideOrSwitchObserver extends Observer { void onHideOrSwitchChanged(); }
  interface ArticleToolsObserver extends Observer { void onArticleToolsChanged(); }
  interface NavigationObserver extends Observer { void onNavigationChanged(); }
  interface NeighborTextObserver extends Observer { void onNeighborTextChanged(); }
  interface MatchObserver extends Observer { void onMatchChanged(); }
  interface ViewSettingsObserver extends Observer { void onViewSettingsChanged(); }
  interface LoadingObserver extends Observer { void onLoadingChanged(); }
}
