/*
 * What a share article screen supplies to its base activity: the controller id and fragment, the
 * view ids of its search controls, and the steps that refresh its toolbar, panel and search views.
 */
package app.common.article;

import androidx.fragment.app.Fragment;

/**
 * What a share article screen supplies to its base activity.
 */
public interface ArticleCallback {
    String getControllerId();

    Fragment createController();

    int getClearButtonId();

    int getSearchInputFieldId();

    int getForwardButtonId();

    int getBackButtonId();

    void initToolbarAndDrawer();

    void refreshLayout();

    void onScreenChanged();

    void updateBottomToolbar();

    void expandSlidingPanel();

    void updateSearchResult();

    void updateSearchFieldVisibility();

    int getSlideButtonIcon(boolean expanded);
}
