/*
 * Builds an ecommerce_purchase event that holds the in-app id, transaction id and currency as
 * strings and the amount as a double.
 */
package app.analytics.events;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Покупка»
 */
public class PurchaseEvent extends AnalyticsEvent {

    public PurchaseEvent(@NonNull String inappId, @NonNull String transactionId, @NonNull String currency, double value) {
        super("ecommerce_purchase");
        params.putString("inapp_id", inappId);
        params.putString("transaction_id", transactionId);
        params.putString("currency", currency);
        params.putDouble("value", value);
    }
}
