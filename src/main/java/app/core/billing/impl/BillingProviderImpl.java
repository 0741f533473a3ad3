package app.core.billing.impl;

import app.core.billing.api.BillingProvider;

/**
 * Google Play as the store (its licence source is app.license.activation.PlayBillingManager)
 */
public final class BillingProviderImpl implements BillingProvider
{
}
