package app.common.article;

/**
 * Told when a language of the shared text needs a dictionary that is not bought.
 */
public interface PurchaseCallback {
    void checkMissingPurchasesFrom();

    void checkMissingPurchasesTo();
}
