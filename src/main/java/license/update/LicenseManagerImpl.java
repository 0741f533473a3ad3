/*
 * Tracks which licensed features are enabled, keyed by feature name, and routes purchases,
 * consumption and refreshes to the registered license sources. Feature state lives in an
 * atomically swapped map that UpdateThread replaces after asking every source to update it.
 * Purchases run one at a time on a single-thread executor, and each task waits on a latch until
 * the purchase resolves at once or onActivityResult reports its outcome. Completed purchases are
 * folded into the map by applyPurchase and announced to change listeners, while failures go to the
 * error listeners.
 */
package license.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;

import app.analytics.Analytics;
import app.analytics.events.PurchaseEvent;

import app.modules.license.LicenseManager;
import app.modules.license.LicenseSource;
import app.modules.license.UserInfo;
import app.modules.license.errors.ActivityResultException;
import app.modules.license.errors.FeatureAlreadyPurchasedException;
import app.modules.license.errors.FeatureNotEnabledException;
import app.modules.license.errors.FeatureNotFoundException;
import app.modules.license.errors.LicenseError;
import app.modules.license.errors.PurchaseFailedException;
import app.modules.license.errors.SourceNotFoundException;
import app.modules.license.errors.UserInfoException;
import app.core.license.exceptions.InvalidSourceException;
import app.core.license.exceptions.SourceAlreadyAddedException;
import app.core.licensing.FeatureLicenseSource;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class LicenseManagerImpl implements LicenseManager {
	/**
	 * Loaded features (Features -> Licenses)
	 */
	public final AtomicReference<Map<FeatureName, LicenseFeature>> featureMap;
	/**
	 * Holds the feature and source of a purchase whose result arrives later through
	 * onActivityResult, and is null when no such purchase is outstanding. launchPurchase sets it
	 * when the source returns no immediate purchase.
	 */
	public AtomicReference<Pair<LicenseFeature, LicenseSource>> pendingPurchase = new AtomicReference<>(
			null);
	/**
	 * All license sources (Name -> Source)
	 */
	public final Map<String, LicenseSource> sources;
	/**
	 * Result streams of the sources that expose one, gathered at construction and in addSource so
	 * the host can route activity results to them.
	 */
	public final List<Observable<Pair<Integer, Intent>>> intentListeners;
	public final List<Listener> listeners = new LinkedList<>();
	public final List<ErrorListener> errorListeners = new LinkedList<>();
	/**
	 * A single worker runs purchase flows one after another, because each task blocks on
	 * purchaseLatch until its flow finishes.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Each purchase task replaces this with a fresh latch. It is counted down either at once, when
	 * the source returns a purchase directly, or by onActivityResult. It is volatile so the thread
	 * calling onActivityResult sees the latch the worker created.
	 */
	public volatile CountDownLatch purchaseLatch = new CountDownLatch(1);
	/**
	 * Encoded and Base64-wrapped into the extra info sent with every purchase; startPurchase
	 * rejects a null value.
	 */
	public UserInfo userInfo = new UserInfo("User-ID", "User-source", "User",
			"user-id@users.example", "*****");

	/**
	 * Indexes features and sources by name, so a later entry with a duplicate name replaces an
	 * earlier one. It then collects the sources' intent listeners and starts a background update
	 * of the initial map.
	 */
	public LicenseManagerImpl(Context activity, LicenseFeature licenses[], LicenseSource sources[]) {
		final Updater updater = new DefaultUpdater();
		final Map<FeatureName, LicenseFeature> map = new HashMap<>();
		final Map<String, LicenseSource> sourceMap = new HashMap<>();
		for (LicenseFeature license : licenses) {
			map.put(license.getName(), license);
		}
		for (LicenseSource source : sources) {
			sourceMap.put(source.getName(), source);
		}
		featureMap = new AtomicReference<>(map);
		this.sources = sourceMap;
		intentListeners = new ArrayList<>();
		for (Map.Entry<String, LicenseSource> entry : this.sources.entrySet()) {
			final Observable<Pair<Integer, Intent>> intentListener = entry.getValue().getIntentListener();
			if (intentListener != null) {
				intentListeners.add(intentListener);
			}
		}

		//Load and refresh all
		Map<FeatureName, LicenseFeature> current = this.featureMap.get();
		new UpdateThread(this, updater, activity, current).start();
	}

	/**
	 * Starts with no features or sources, and no update runs until addSource supplies them.
	 */
	public LicenseManagerImpl() {
		featureMap = new AtomicReference<>(new HashMap<>());
		sources = new HashMap<>();
		intentListeners = new ArrayList<>();
	}

	/**
	 * Adds the features and their checkers (licence sources), then loads their licences
	 */
	public void addSource(FeatureLicenseSource source) throws LicenseError {
		// A source with no checkers is rejected before anything changes. All checker names are
		// checked for duplicates before any is added, so a failed call leaves the manager as it
		// was.
		if (source.checkers.length == 0) {
			throw new InvalidSourceException();
		}
		for (LicenseSource checker : source.checkers) {
			if (sources.containsKey(checker.getName())) {
				throw new SourceAlreadyAddedException();
			}
		}
		// Works on a copy so readers keep a consistent view until set() publishes the merged map;
		// features from the new source replace existing ones of the same name.
		final Map<FeatureName, LicenseFeature> map = new HashMap<>(featureMap.get());
		for (LicenseFeature license : source.features) {
			map.put(license.getName(), license);
		}
		for (LicenseSource checker : source.checkers) {
			sources.put(checker.getName(), checker);
			final Observable<Pair<Integer, Intent>> intentListener = checker.getIntentListener();
			if (intentListener != null) {
				intentListeners.add(intentListener);
			}
		}
		featureMap.set(map);
		// The update receives the whole merged map, so features that were already loaded are
		// updated again along with the new ones.
		new UpdateThread(this, new DefaultUpdater(), source.context, map).start();
	}

	@Override
	public void refresh(Context activity) {
		// Rebuilds each known feature as a fresh LicenseFeature made from its name alone, so the
		// result reflects what the sources report now rather than the cached state.
		final Set<FeatureName> keys = featureMap.get().keySet();
		final Map<FeatureName, LicenseFeature> map = new HashMap<>();
		for (FeatureName key : keys) {
			map.put(key, new LicenseFeature(key));
		}
		Updater updater = new DefaultUpdater();
		new UpdateThread(this, updater, activity, map).start();
	}

	@Override
	public void consumeFeature(final Context activity, FeatureName id)
			throws FeatureNotEnabledException,
			FeatureNotFoundException {
		// Only an enabled feature that holds a purchase can be consumed; a missing feature and a
		// feature without a purchase raise different errors.
		final Map<FeatureName, LicenseFeature> current = featureMap.get();
		final LicenseFeature license = current.get(id);
		if (license == null) {
			throw new FeatureNotFoundException();
		} else if (!(license.getState() == LicenseFeature.State.ENABLED && license.getPurchase() != null)) {
			throw new FeatureNotEnabledException();
		}
		// Every source shares one callback: each reported failure is sent to the error listeners
		// separately, and each success triggers its own refresh.
		final LicenseSource.ConsumeCallback callback = error -> {
			if (error != null) {
				notifyErrors(ErrorType.CONSUME_FEATURE, new LicenseError[]{error});
			} else {
				refresh(activity);
			}
		};
		// The purchase is offered to every registered source, not only to the one that sold it.
		for (LicenseSource source : sources.values()) {
			source.consume(activity, license.getPurchase(), callback);
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
			throws ActivityResultException, PurchaseFailedException {
		// Releases the purchase worker first, so it is unblocked even when no purchase is pending
		// and this returns false.
		purchaseLatch.countDown();
		final Pair<LicenseFeature, LicenseSource> pair = pendingPurchase.get();
		if (pair == null) {
			return false;
		}
		// Cleared before handling, so a repeated result for the same flow returns false instead of
		// being applied twice.
		pendingPurchase.set(null);
		final LicenseSource source = pair.second;
		final Purchase purchase = source.handleActivityResult(data, resultCode);
		if (purchase == null) {
			throw new PurchaseFailedException();
		}
		applyPurchase(purchase);
		notifyListeners();
		/**
		 * Analytic block
		 */
		final LicenseFeature feature = pair.first;
		if (purchase == null || feature == null || feature.getSKU() == null) {
			return true;
		}
		// Finds the SKU whose id matches the purchase so its price can be logged. The price value
		// is divided by one million, so a stored 1990000 is logged as 1.99.
		SKU selectedSKU = null;
		for (final SKU sku : feature.getSKU()) {
			if (sku.getId().equals(purchase.getSkuId())) {
				selectedSKU = sku;
				break;
			}
		}
		if (selectedSKU == null) {
			return true;
		}
		// An IllegalStateException from analytics is printed and swallowed; the purchase is
		// already applied and the method still returns true.
		try {
			Analytics.getInstance()
					.logEvent(new PurchaseEvent(purchase.getSkuId(), purchase.getOrderId(),
							selectedSKU.getPriceCurrency().toString(),
							selectedSKU.getPriceValue() / 1e6));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void purchaseFeature(Activity activity, FeatureName id, final SKU sku)
			throws
			FeatureAlreadyPurchasedException,
			FeatureNotFoundException,
			UserInfoException {
		startPurchase(activity, id, null, sku);
	}

	@Override
	public LicenseFeature.State getFeatureState(FeatureName id) {
		final LicenseFeature feature = featureMap.get().get(id);
		if (feature == null) {
			return LicenseFeature.State.DISABLED;
		} else {
			return feature.getState();
		}
	}

	@Override
	@Nullable
	public LicenseFeature getFeature(FeatureName id) {
		return featureMap.get().get(id);
	}

	@Override
	public void addListener(Listener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		if (listener instanceof ErrorListener) {
			synchronized (errorListeners) {
				if (!errorListeners.contains(listener)) {
					errorListeners.add((ErrorListener) listener);
				}
			}
		}
	}

	@Override
	public List<Observable<Pair<Integer, Intent>>> getIntentListeners() {
		return intentListeners;
	}

	/**
	 * An enabled feature may be bought again only when its current purchase is a subscription that
	 * no longer auto-renews; any other enabled feature throws.
	 */
	public final void startPurchase(Activity activity, FeatureName id, LicenseSource source,
							   SKU skuInput)
			throws
			FeatureAlreadyPurchasedException,
			FeatureNotFoundException,
			UserInfoException {
		final LicenseFeature feature = featureMap.get().get(id);
		if (feature == null) {
			throw new FeatureNotFoundException();
		} else if (LicenseFeature.State.ENABLED == feature.getState()) {
			final SKU skuOfFeature = feature.getSku(feature.getPurchase());
			if (!(skuOfFeature != null && skuOfFeature.isSubscription() && !feature.getPurchase().isAutoRenewing())) {
				throw new FeatureAlreadyPurchasedException();
			}
		}
		SKU[] skuList = feature.getSKU();
		if (skuList == null) {
			throw new FeatureNotFoundException();
		}
		// A given SKU must be one of the feature's own SKUs and narrows the list to that SKU
		// alone; a null SKU keeps them all.
		if (skuInput != null) {
			if (!Arrays.asList(skuList).contains(skuInput)) {
				throw new FeatureNotFoundException();
			} else {
				skuList = new SKU[]{skuInput};
			}
		}
		final UserInfo curUserInfo = this.userInfo;
		if (curUserInfo == null) {
			throw new UserInfoException();
		}
		final String extraInfo;
		try {
			extraInfo = Base64.encodeToString(curUserInfo.encode(), Base64.DEFAULT);
		} catch (UnsupportedEncodingException unused) {
			throw new UserInfoException();
		}
		// With an explicit source, only the SKUs sold by that source are launched. Otherwise each
		// SKU goes to the source named on it, and SKUs whose source isn't registered are skipped.
		// Several matching SKUs each queue a separate purchase task.
		if (source != null) {
			final String sourceName = source.getName();
			for (SKU sku : skuList) {
				if (sku.getSourceName().equals(sourceName)) {
					launchPurchase(source, activity, sku, feature, extraInfo);
				}
			}
		} else {
			for (SKU sku : skuList) {
				source = sources.get(sku.getSourceName());
				if (source != null) {
					launchPurchase(source, activity, sku, feature, extraInfo);
				}
			}
		}
	}

	public void purchaseFeatureFromSource(Activity activity, FeatureName id, String sourceName)
			throws
			SourceNotFoundException,
			FeatureAlreadyPurchasedException,
			FeatureNotFoundException,
			UserInfoException {
		final LicenseSource source = sources.get(sourceName);
		if (source == null) {
			throw new SourceNotFoundException();
		} else {
			startPurchase(activity, id, source, null);
		}
	}

	/**
	 * Attaches the purchase to every feature that has a matching SKU and no purchase yet, writing
	 * the new LicenseFeature into the current map in place. The changed features are collected
	 * first and written after the loop.
	 */
	public final void applyPurchase(Purchase purchase) {
		final Map<FeatureName, LicenseFeature> current = featureMap.get();
		final List<LicenseFeature> changedFeatures = new ArrayList<>(current.size());
		for (LicenseFeature feature : current.values()) {
			if (feature.getSku(purchase) != null && feature.getPurchase() == null) {
				final LicenseFeature newFeature = new LicenseFeature(feature, purchase);
				changedFeatures.add(newFeature);
			}
		}
		for (LicenseFeature feature : changedFeatures) {
			current.put(feature.getName(), feature);
		}
	}

	/**
	 * Callbacks run on a copy taken under the lock, so a listener may add or remove listeners
	 * during the loop.
	 */
	public final void notifyListeners() {
		final List<Listener> listeners;
		synchronized (this.listeners) {
			listeners = new LinkedList<>(this.listeners);
		}
		for (Listener listener : listeners) {
			listener.onChanged();
		}
	}

	public final void notifyErrors(ErrorType errorType, LicenseError[] errors) {
		final List<ErrorListener> listeners;
		synchronized (errorListeners) {
			listeners = new LinkedList<>(errorListeners);
		}
		for (ErrorListener listener : listeners) {
			listener.onError(errorType, errors);
		}
	}

	/**
	 * Queued on the single worker. The source either returns a purchase at once, which is applied
	 * and announced immediately, or returns null and leaves the outcome to onActivityResult
	 * through pendingPurchase. The task then waits on the latch, so the next queued purchase
	 * starts only after this one resolves.
	 */
	public final void launchPurchase(LicenseSource source, Activity activity, final SKU sku,
								final LicenseFeature feature, final String extraInfo) {
		executor.execute(() -> {
			// Each task gets a new latch, and onActivityResult counts down whichever latch is
			// current.
			purchaseLatch = new CountDownLatch(1);
			final Purchase purchase = source.purchase(activity, sku, extraInfo);
			if (purchase == null) {
				pendingPurchase.set(new Pair<>(feature, source));
			} else {
				purchaseLatch.countDown();
				applyPurchase(purchase);
				notifyListeners();
			}
			try {
				purchaseLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		});
	}

	public void removeListener(Listener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
		if (listener instanceof ErrorListener) {
			synchronized (errorListeners) {
				errorListeners.remove(listener);
			}
		}
	}

	/**
	 * UpdateThread casts its updater to this type, so any Updater passed to it must be a
	 * DefaultUpdater.
	 */
	public static final class DefaultUpdater implements Updater {

	}
}
