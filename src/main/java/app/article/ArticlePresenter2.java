package app.article;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

public interface ArticlePresenter2 {
  void onAttachContext(final Context context);
  
  void onDetachContext(final Context context);
  void goBack();
  void reloadCurrent();
  
  boolean canHideBlocks();
  boolean isDictionaryActive();
  
  void setTextSize(final float value);
  
  String getCurrentWord();
  String getPrice();
  
  void playSound(final String direction, final String from);
  
  MenuItemVisibility getArticleState();
  MenuItemVisibility getDefaultState();
  MenuItemVisibility getShareState();
  MenuItemVisibility getSearchButtonState();
  
  MenuItemState getPronunciationState();
  MenuItemState getArticleToolsState();
  MenuItemState getHideOrSwitchState();
  MenuItemState getMatchState();
  MenuItemState getPrevSearchState();
  MenuItemState getSearchToggleState();
  MenuItemState getBookmarkState();
  MenuItemState getSearchNavState();
  MenuItemState getSoundState();
  MenuItemState getNavigationState(final boolean favorites);
  
  boolean hasArticle();
  boolean isSettingEnabled();
  
  int[] getHighlightRanges(final String caller);
  
  void onWordSelected(final ArticleItem value);
  void translateAndNavigate(final ArticleItem article, final ListMode listMode);
  
  boolean hasComponent(final String tag);
  boolean isCurrent(final int position, final String text);
  
  void openPopupArticle(final Context context, final int position, final String text);
  
  void translateWord(final String dictionary, final int position);
  void openLink(final Context context, final int position, final String dictionary, final String text);
  void showTrialOrDemo(final Activity activity);
  void onFragmentAttached(final FragmentManager manager);
  
  interface ArticlePresenterListener extends Observer {}

  interface Observer {}
}
