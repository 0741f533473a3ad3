package app.core.billing.api;

/**
 * The store that sells the dictionaries (configured by the application, handed to the dictionary manager)
 */
public interface BillingProvider
{
}
