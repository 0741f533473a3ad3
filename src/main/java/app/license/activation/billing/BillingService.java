package app.license.activation.billing;

/**
 * The store's billing service (Google Play: {@link BillingManager})
 */
public interface BillingService
{
}
