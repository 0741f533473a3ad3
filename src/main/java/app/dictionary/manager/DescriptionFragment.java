/*
 * Drives the bilingual dictionary description screen and turns billing outcomes into error
 * dialogs. It inflates the layout and builds a DescriptionViewHolder, wired to a
 * DescriptionAdapter for component downloads and to buttonListener for buy, open and preview taps.
 * A purchase first checks connectivity, then passes the controller's immediate BillingResult to
 * showBillingError. The later purchase result arrives in onActivityResult, where OK refreshes
 * purchases and any other result is reported.
 */
package app.dictionary.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.font.FontsUtils;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.common.network.NetworkUtils;
import app.dictionary.manager.billing.BillingResult;
import app.download.manage.DownloadAdapter;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class DescriptionFragment extends DescriptionBaseFragment {
    /**
     * Dispatches taps by view id. Each branch does nothing while dictionaryId is null, and open
     * and preview also need an attached Context.
     */
    public final DictionaryRecyclerAdapter.DownloadItemListener
            buttonListener = (id, viewId) -> {
        if (viewId == ViewIds.buy_dictionary_button) {
            if (dictionaryId != null) {
                purchase(dictionaryId);
            }
        } else if (viewId == ViewIds.open_dictionary_button) {
            Context ctx = getContext();
            if (ctx != null && null != dictionaryId) {
                dictionaryController.openDictionary(ctx, dictionaryId, null, null);
            }
        } else if (viewId == ViewIds.preview_button) {
            Context context = getContext();
            if (context != null && dictionaryId != null) {
                dictionaryController.openPreview(context, dictionaryId);
            }
        }
    };
    /**
     * Requires getActivity() to be non-null, so it is meant to be called only while the fragment
     * is attached.
     */
    public final void showMessage(String message) {
        FragmentActivity activity = getActivity();
        ErrorDialog.show(activity.getSupportFragmentManager(), null, message);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_description_bilingual, container, false);
        // Component downloads go through dictionaryManager via the adapter, while the buttons go
        // through buttonListener, which uses dictionaryController.
        holder = new DescriptionViewHolder(view, new DescriptionAdapter(this, dictionaryManager, getActivity()), buttonListener);
        return view;
    }
    public void purchase(Dictionary.DictionaryId id) {
        final FragmentActivity activity = getActivity();
        // Without a connection the controller is never asked, and the user sees the no-connection
        // text and the generic billing error joined by a line separator.
        if (NetworkUtils.isConnected(activity)) {
            showBillingError(dictionaryController.buy(activity, id, null));
        } else {
            showMessage(getString(StringIds.dictionary_manager_ui_bilingual_no_internet_connection) + System.lineSeparator() + getString(StringIds.dictionary_manager_ui_bilingual_undefined_billing_error));
        }
    }
    /**
     * Picks a string id from the result's ordinal and shows it. Ordinals 0 and 5 return without a
     * dialog, 3, 11 and 12 get specific texts, and every other ordinal gets the generic billing
     * error.
     */
    public final void showBillingError(BillingResult result) {
        int messageId;
        // cases follow the declaration order of BillingResult
        switch (result.ordinal()) {
            case 0:
            case 5:
                return;
            case 3:
                messageId = StringIds.dictionary_manager_ui_bilingual_purchase_item_already_owned;
                break;
            case 11:
                messageId = StringIds.dictionary_manager_ui_bilingual_unavailable_connection_with_market;
                break;
            case 12:
                messageId = StringIds.dictionary_manager_ui_bilingual_no_internet_connection;
                break;
            default:
                messageId = StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
                break;
        }
        showMessage(getString(messageId));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // r stays null when no Intent came back, so a missing data Intent produces neither a
        // refresh nor an error dialog.
        BillingResult r = null;
        if (data != null) {
            r = dictionaryController.handleActivityResult(requestCode,
                    resultCode, data);
        }
        if (r != null) {
            if (r == BillingResult.OK) {
                Context ctx = getContext();
                if (ctx != null) {
                    dictionaryController.updatePurchases(ctx, null);
                }
            } else {
                showBillingError(r);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on each resume, and updateView then redraws from the
        // controller's current state.
        dictionaryController.addListener(this);
        dictionaryController.addChangeListener(this);
        updateView();
    }

    /**
     * Finds the description layout's views, then points the generic DownloadHolder fields at them,
     * so shared download-holder code drives this screen.
     */
    public static class DescriptionViewHolder extends DownloadAdapter.DownloadHolder {
        // this screen's names of the presenter's views
        public final View rootView = view;
        public TextView availableUntilView;
        public TextView descriptionView;
        public View buyButton;
        public View previewButton;

        public DescriptionViewHolder(View view, DictionaryActionListener listener,
                                     DictionaryRecyclerAdapter.DownloadItemListener itemListener) {
            super(view, listener, itemListener);
            scrollView = rootView.findViewById(ViewIds.scroll_view);
            titleView = rootView.findViewById(ViewIds.dictionary_title);
            availableUntilView = rootView.findViewById(ViewIds.product_available_until);
            iconView = rootView.findViewById(ViewIds.dictionary_icon);
            descriptionView = rootView.findViewById(ViewIds.dictionary_description);
            buyButton = rootView.findViewById(ViewIds.buy_dictionary_button);
            previewButton = rootView.findViewById(ViewIds.preview_button);
            openButton = rootView.findViewById(ViewIds.open_dictionary_button);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, titleView);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, descriptionView, availableUntilView);
            // The price slot shows the availability text, the subtitle slot shows the description,
            // and the buy and preview buttons serve as the purchase and sample buttons.
            priceView = availableUntilView;
            subtitleView = descriptionView;
            purchaseButton = buyButton;
            sampleButton = previewButton;
        }
    }
}
