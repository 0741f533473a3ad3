/*
 * Binds one dictionary entry to a detail screen. bind stores the item and builds the component
 * list from the first non-bundled word base plus the non-bundled pictures and sounds. It registers
 * the shared download callback for each component with the store's controller, hands the list to
 * the adapter, then fills the icon, title, subtitle, price and buttons. updateButtons derives each
 * button's enabled state and visibility from the item's license state and from which components
 * the store reports as available. Each wired button sends clicks to onButtonClick, which forwards
 * the item id and the clicked button's id to the fragment callbacks.
 */
package app.dictionary.manager;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.component.DictionaryComponent;

import app.dictionary.language.model.Language;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DictionaryDetailsPresenter {
    public TextView titleView;
    public TextView subtitleView;
    public View purchaseButton;
    public View openButton;
    public View removeButton;
    public View pictureButton;
    public RecyclerView recyclerView;
    public View sampleButton;
    public NestedScrollView scrollView;
    public TextView priceView;
    public ImageView iconView;
    /** the dictionary's item itself: it opens the description */
    public View dictionaryView;
    public View storeButton;
    public final View view;

    /**
     * Current entry; bind sets dictionary to the same object when it is a Dictionary and to null
     * otherwise.
     */
    public DictionaryInfo item;
    public Dictionary dictionary;
    /**
     * Rebuilt by bind; canOpen and canPurchase read element 0, and hasPurchasableItem scans every
     * element.
     */
    public List<DictionaryComponent> items = new ArrayList<>();

    /**
     * Cast to DictionaryListener wherever it is used, so any other implementation makes those
     * casts throw ClassCastException.
     */
    public DictionaryActionListener store;
    public DictionaryDetailsFragment.DownloadItemListener callbacks;
    public ComponentAdapter adapter;

    /**
     * One instance for the presenter's lifetime, so bind can pass this same object to
     * removeCallback before re-registering it for the new components.
     */
    public final DownloadController.DownloadCallback listener = new ManagerCallbacks(this);
    public FileSizeFormatter formatter = new FileSizeFormatter();

    public DictionaryDetailsPresenter(View view, DictionaryActionListener store, DictionaryDetailsFragment.DownloadItemListener callbacks) {
        this.view = view;
        this.store = store;
        this.callbacks = callbacks;
        setupRecycler();
    }

    /**
     * recyclerView has no initializer and the constructor does not set it, so the call from the
     * constructor does nothing; call this again after assigning recyclerView. Flex wrap 1 is
     * Flexbox's wrap mode, so items flow onto new lines, and nested scrolling is turned off so
     * that the enclosing scroll view does the scrolling.
     */
    public void setupRecycler() {
        if (recyclerView != null) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerView.getContext());
            layoutManager.setFlexWrap(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    public ComponentAdapter createAdapter() {
        return null;
    }

    /**
     * Keeps, in their original order, the components whose bundled flag equals extra and whose
     * type equals type. For example, extra=false with SOUND keeps only non-bundled sounds. Because
     * type.equals is used, a component with a null type is skipped, while a null type argument
     * throws.
     */
    public static List<DictionaryComponent> filterItems(Dictionary dictionary, boolean extra, DictionaryComponent.DictionaryComponentType type) {
        List<DictionaryComponent> result = new ArrayList<>();
        for (DictionaryComponent item : dictionary.components) {
            if (item.bundled == extra && type.equals(item.type)) {
                result.add(item);
            }
        }
        return result;
    }

    public void bind(final DictionaryInfo item) {
        this.item = item;
        // Reset so that a non-Dictionary item does not keep the previous dictionary.
        dictionary = null;
        if (item instanceof Dictionary) {
            dictionary = (Dictionary) item;
        }

        if (scrollView != null) {
            // Return to the top, because the view may be showing a previously bound entry.
            scrollView.scrollTo(0, 0);
        }
        items.clear();
        if (item != null && dictionary != null) {
            Dictionary dict = (Dictionary) item;
            if ((DictionaryListener) this.store == null) {
                throw null;
            }
            // first word base component that is not an extra one
            DictionaryComponent wordBase = null;
            for (DictionaryComponent component : dict.components) {
                if (!component.bundled && DictionaryComponent.DictionaryComponentType.WORD_BASE.equals(component.type)) {
                    wordBase = component;
                    break;
                }
            }
            List<DictionaryComponent> sounds = filterItems(dict, false, DictionaryComponent.DictionaryComponentType.SOUND);
            List<DictionaryComponent> pictures = filterItems(dict, false, DictionaryComponent.DictionaryComponentType.PICT);
            items = new CombinedItemList(this, wordBase, pictures, sounds);
            DictionaryListener store = (DictionaryListener) this.store;
            // Unregistering before the loop keeps the listener registered once per current
            // component across repeated binds.
            store.controller.removeCallback(listener);
            for (DictionaryComponent componet : items) {
                store.controller.addCallback(componet, listener);
            }
            if (adapter != null) {
                if (adapter.controller == null) {
                    throw null;
                }
                adapter.items = items;
                adapter.dictionary = (Dictionary) item;
                adapter.notifyDataSetChanged();
            }
        }
        if (item != null) {
            if (formatter == null) {
                throw null;
            }
            if (iconView != null) {
                if (item.features != null) {
                    iconView.setImageResource(item.features.getIconResId());
                } else {
                    iconView.setImageDrawable(null);
                }
            }
            Language from = item.languageFrom;
            if (titleView != null) {
                // Names pass through Html.fromHtml, so markup in a language name is rendered
                // instead of shown literally.
                titleView.setText(Html.fromHtml(from.getName()));
            }
        }
        if (item != null && subtitleView != null) {
            subtitleView.setText(Html.fromHtml(item.languageTo.getName()));
        }
        // Runs after items is rebuilt, since hasPurchasableItem, canOpen and canPurchase read the
        // new list.
        updateButtons();
        if (item != null && priceView != null) {
            Dictionary.LicenseState billingDataInfo = item.billingInfo;
            Dictionary.DictionaryId id = item.id;
            // isBuyable is true only for free, trial or consumable states, and each of those first
            // two branches leaves the price text empty.
            if (isBuyable(billingDataInfo)) {
                if (billingDataInfo.isFree() || billingDataInfo.isTrial()) {
                    priceView.setText("");
                } else if (billingDataInfo.isConsumable()) {
                    ((DictionaryListener) this.store).controller.getPurchaseCount(id);
                    priceView.setText("");
                } else if (billingDataInfo.equals(Dictionary.LicenseState.PURCHASED_USER_CORE)) {
                    Date date = ((DictionaryListener) this.store).controller.getExpirationDate(id);
                    priceView.setText(formatAvailableUntil(date));
                }
            }
            // The price is hidden whenever the state is not free, trial or consumable.
            priceView.setVisibility(isBuyable(billingDataInfo) ? View.VISIBLE : View.GONE);
        }
    }

    public String formatAvailableUntil(Date date) {
        return "";
    }

    public String getPriceText(DictionaryInfo item) {
        return null;
    }

    /**
     * Expects a non-null state, because it calls methods on it directly.
     */
    public boolean isBuyable(Dictionary.LicenseState dictionaryDataInfo) {
        return dictionaryDataInfo.isFree() || dictionaryDataInfo.isTrial() || dictionaryDataInfo.isConsumable();
    }

    /**
     * Does nothing without a button or a bound item. The lambda captures button, so onButtonClick
     * reports that button's id. Text is applied only to Button instances when text is non-null,
     * and setEnabled is called only when the state actually changes.
     */
    public void setupButton(View button, boolean enabled, int visibility, String text) {
        if (button == null || item == null) {
            return;
        }
        button.setOnClickListener(v -> onButtonClick(button, v));
        if (button instanceof Button && text != null) {
            ((Button) button).setText(text);
        }
        if (enabled != button.isEnabled()) {
            button.setEnabled(enabled);
        }
        button.setVisibility(visibility);
    }

    public void updateButtons() {
        setupButton(openButton, true, View.VISIBLE, null);
        // For a purchased item, the purchase button is both disabled and GONE; for an unpurchased
        // one, it is enabled, visible and labelled by getPriceText.
        setupButton(purchaseButton, item != null && !item.billingInfo.isPurchased(), item != null && !item.billingInfo.isPurchased() ? View.VISIBLE : View.GONE, getPriceText(item));
        // Visible only when the item is a Dictionary and is not owned.
        setupButton(removeButton, item != null && !item.billingInfo.isOwned(),  dictionary != null && item != null && !item.billingInfo.isOwned() ? View.VISIBLE : View.GONE, null);
        setupButton(sampleButton, canPurchase(), dictionary != null && canPurchase() ? View.VISIBLE : View.GONE, null);
        setupButton(null, canRemove(), dictionary != null && canRemove() ? View.VISIBLE : View.GONE, null);
        setupButton(null, canOpen(), dictionary != null && canOpen() ? View.VISIBLE : View.GONE, null);
        // The picture button stays visible but is enabled only when at least one component is
        // available.
        boolean hasPictures = hasPurchasableItem(items);
        setupButton(pictureButton, hasPictures, View.VISIBLE, null);
        setupButton(dictionaryView, true, View.VISIBLE, null);
        setupButton(storeButton, true, View.VISIBLE, null);
    }

    /**
     * True when the item is owned and the first component is not available; an empty list counts
     * as not available.
     */
    public boolean canOpen() {
        boolean availableWordbase = false;
        if (!items.isEmpty()) {
            availableWordbase = ((DictionaryListener)store).isAvailable(items.get(0));
        }
        return (item != null && item.billingInfo.isOwned()) && !availableWordbase;
    }

    /**
     * The mirror of canOpen: owned and the first component available. For an owned item with a
     * non-empty list, exactly one of the two is true.
     */
    public boolean canPurchase() {
        boolean availableWordbase = false;
        if (!items.isEmpty()) {
            availableWordbase = ((DictionaryListener)store).isAvailable(items.get(0));
        }
        return (item != null && item.billingInfo.isOwned()) && availableWordbase;
    }

    /**
     * True only when the item is not owned and the controller reports its product as active.
     */
    public boolean canRemove() {
        boolean notAvailable = item != null && item.billingInfo.isOwned();
        boolean activeProduct = item != null && ((DictionaryListener)store).controller.isProductActive(item.id);

        return !notAvailable && activeProduct;
    }

    public void onButtonClick(View button, View view) {
        if (callbacks != null && item != null) {
            callbacks.onDictionaryAction(item.id, button.getId());
        }
    }

    /**
     * Returns on the first component the store reports as available; an empty list gives false.
     */
    public boolean hasPurchasableItem(List<DictionaryComponent> items) {
        for (DictionaryComponent item : items) {
            DictionaryListener store = (DictionaryListener) this.store;
            if (store.isAvailable(item)) {
                return true;
            }
        }
        return false;
    }
}
