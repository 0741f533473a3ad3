/*
 * Builds a view intent that opens the market details page for the given context's own package
 * name, flagged single-top so an existing top activity instance is reused.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.info2.InfoContract;

public class MarketIntentFactory implements InfoContract.InfoContractBuilder {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
