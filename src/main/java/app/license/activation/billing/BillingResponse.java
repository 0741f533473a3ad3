/*
 * Wraps a Google Play Billing response code and turns it into the app's checked exceptions.
 * check() returns normally only for OK and throws a distinct exception for each of four known
 * failure codes.
 */
package app.license.activation.billing;

import com.android.billingclient.api.BillingClient;

import app.activation.exceptions.BillingUnavailableException;
import app.activation.exceptions.ItemAlreadyOwnedException;
import app.activation.exceptions.ItemNotOwnedException;
import app.activation.exceptions.ItemUnavailableException;
import app.activation.exceptions.UserCanceledException;

/**
 * A response code of Google Play Billing
 */
public final class BillingResponse
{
    /**
     * The raw code is kept, so codes that check() folds into one exception can still be told apart
     * by reading this field.
     */
    public final int code;

    public BillingResponse(int code)
    {
        this.code = code;
    }

    /**
     * Throws the error that the code means
     */
    public void check() throws BillingUnavailableException, ItemAlreadyOwnedException, ItemNotOwnedException, ItemUnavailableException,
            UserCanceledException
    {
        switch (code)
        {
            case BillingClient.BillingResponseCode.OK:
                return;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                throw new UserCanceledException();
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                throw new ItemUnavailableException();
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                throw new ItemAlreadyOwnedException();
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                throw new ItemNotOwnedException();
            // Every code not matched above ends here as BillingUnavailableException, including
            // service, network and developer errors. A new failure code needs its own case above
            // to get a separate exception.
            default:
                throw new BillingUnavailableException();
        }
    }
}
