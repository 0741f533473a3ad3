/*
 * Contract whose nested builder turns a Context into an Intent.
 */
package app.info2;

import android.content.Context;
import android.content.Intent;

public interface InfoContract
{
    interface InfoContractBuilder
    {
        Intent createIntent(Context context);
    }
}
