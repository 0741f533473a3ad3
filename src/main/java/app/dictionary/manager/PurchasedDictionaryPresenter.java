/*
 * Presents dictionary details for items that can be bought. It builds a localized buy-button label
 * from the stored price and treats only the PURCHASED_USER_CORE license state as buyable.
 * Availability dates are formatted with the list adapter's shared date format.
 */
package app.dictionary.manager;

import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;

import app.resources.StringIds;

import java.util.Date;
import java.util.Locale;

public class PurchasedDictionaryPresenter extends DictionaryDetailsPresenter {
    public PurchasedDictionaryPresenter(View view, DictionaryActionListener store, DictionaryDetailsFragment.DownloadItemListener callbacks) {
        super(view, store, callbacks);
    }

    @Override
    public String getPriceText(DictionaryInfo item) {
        // Returns null for a null item, an already purchased item, or an item with no known price.
        if (item != null && !item.billingInfo.isPurchased()) {
            DictionaryActionListener store = this.store;
            Dictionary.DictionaryId id = item.id;
            // Assumes the store is a DictionaryListener; any other DictionaryActionListener type
            // throws ClassCastException.
            DictionaryPrice price = ((DictionaryListener) store).controller.getDictionaryStatus(id);
            if (price != null) {
                if (formatter == null) {
                    throw null;
                }
                // Divides by one million and keeps two decimals, so a price of 2990000 gives 2.99
                // after the currency symbol.
                String sizeValue = price.mCurrency.getSymbol() + String.format(Locale.ENGLISH, "%.2f", price.mPrice / 1E06);
                return view.getResources().getString(StringIds.dictionary_manager_ui_buy_button_text_with_price, sizeValue);
            }
        }
        return null;
    }

    @Override
    public boolean isBuyable(Dictionary.LicenseState dictionaryDataInfo) {
        return dictionaryDataInfo.equals(Dictionary.LicenseState.PURCHASED_USER_CORE);
    }

    @Override
    public String formatAvailableUntil(Date date) {
        return view.getResources().getString(StringIds.dictionary_manager_ui_product_available_until, DictionaryListAdapter.DATE_FORMAT.format(date));
    }
}
