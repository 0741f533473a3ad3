/*
 * Immutable result of a restore, assembled through the nested builder: the caller creates a
 * builder with the result type, optionally sets the error and the restored ids, then calls build,
 * which copies the three fields.
 */
package app.dictionary.manager.purchase;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.billing.BillingResult;

import java.util.Collections;
import java.util.List;

/**
 * Result of a restore of purchases
 */
public final class PurchaseResult
{
    public final PurchaseResultType type;
    public final BillingResult billingResult;
    public final List<Dictionary.DictionaryId> dictionaryIds;

    public PurchaseResult(PurchaseResultBuilder builder)
    {
        this.type = builder.type;
        this.billingResult = builder.error;
        // The list is shared with the builder, not copied.
        this.dictionaryIds = builder.dictionaryIds;
    }

    public static final class PurchaseResultBuilder
    {
        public final PurchaseResultType type;
        public BillingResult error;
        /**
         * Defaults to an empty immutable list, so readers need no null check when nothing was
         * restored.
         */
        public List<Dictionary.DictionaryId> dictionaryIds = Collections.emptyList();

        public PurchaseResultBuilder(PurchaseResultType type)
        {
            this.type = type;
        }

        public PurchaseResult build()
        {
            return new PurchaseResult(this);
        }
    }
}
