/*
 * Receives one source's answer to an update request, merging the reported features into the shared
 * working map in purchase-time order and recording errors. Every call, whether it succeeds or not,
 * counts the shared latch down once so UpdateThread can tell when all sources have replied.
 */
package license.update;

import androidx.annotation.Nullable;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;

import app.modules.license.LicenseSource;
import app.modules.license.errors.LicenseError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateCallback implements LicenseSource.Callback {
	public final ArrayList errors;
	public final CountDownLatch latch;
	public final Map featureMap;
	public final AtomicInteger mergedCount;
	/**
	 * Orders by ascending purchase time, and a feature without a purchase counts as time 0.
	 */
	public Comparator<? super LicenseFeature> featureOrder = (o1, o2) -> {

		final long thisId = o1.getPurchase() == null ? 0 : o1.getPurchase().getPurchaseTime();
		final long anotherId = o2.getPurchase() == null ? 0 : o2.getPurchase().getPurchaseTime();

		return (int) (thisId - anotherId);
	};

	public UpdateCallback(LicenseManagerImpl.DefaultUpdater defaultUpdater, ArrayList errors, Map featureMap,
				   AtomicInteger mergedCount, CountDownLatch latch) {
		this.errors = errors;
		this.featureMap = featureMap;
		this.mergedCount = mergedCount;
		this.latch = latch;
	}

	@Override
	public void onFeaturesUpdated(@Nullable LicenseError error, @Nullable LicenseFeature[] result) {
		if (error != null) {
			errors.add(error);
		} else if (result != null) {
			//Sort features by purchase time
			Arrays.sort(result, featureOrder);

			for (LicenseFeature updatedFeature : result) {
				final FeatureName name = updatedFeature.getName();
				// Features the map doesn't already hold are ignored. Each merge of an existing
				// feature bumps mergedCount, which UpdateThread uses to decide whether to publish.
				// The lock keeps merges from sources replying on different threads one at a time.
				synchronized (featureMap) {
					final LicenseFeature oldFeature = (LicenseFeature) featureMap.get(name);
					if (oldFeature != null) {
						final LicenseFeature mergedFeature = oldFeature.merge(updatedFeature);
						featureMap.put(name, mergedFeature);
						mergedCount.getAndIncrement();
					}
				}
			}
		}

		// Reached after an error or a null result as well, so those replies still release the
		// waiting update thread.
		latch.countDown();
	}
}
