package app.article;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.util.MenuItemState;
import app.util.MenuItemVisibility;

public interface ArticlePresenter2 {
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
  
  MenuItemVisibility getVisibility();
  MenuItemVisibility getLinkVisibility();
  MenuItemVisibility getTranslationVisibility();
  MenuItemVisibility getAdditionalVisibility();
  
  MenuItemState getPlayButtonState();
  MenuItemState getCopyState();
  MenuItemState getShareState();
  MenuItemState getTitleState();
  MenuItemState getHintState();
  MenuItemState getSearchButtonState();
  MenuItemState getPopupState();
  MenuItemState getPrimaryState();
  MenuItemState getExtraState();
  MenuItemState getToggleState(final boolean favorites);
  
  boolean shouldShowBanner();
  boolean isEnabled();
  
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
  
  interface ArticlePresenterListener {}
}
