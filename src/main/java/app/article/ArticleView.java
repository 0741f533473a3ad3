/*
 * The calls the base article fragment makes to its screen: refreshing views and colours, showing
 * dialogs and purchase errors, handling speech links and checking whether switching is possible.
 */
package app.article;

import app.dictionary.manager.billing.BillingResult;

/**
 * The article screen as its base fragment drives it.
 */
public interface ArticleView {
    void updateViews();

    void disableImageResize();

    void updateSwitchBlockColor();

    void showUnavailableDialog();

    void showPurchaseError(BillingResult result);

    void showDialog(String title, String message);

    boolean handleSpeechLink(String url, int listId, String key, String hint);

    String getHighlightColorHex();

    boolean canSwitch();

    void onRefresh2();
}
