/*
 * Runs one update pass off the calling thread: it asks every registered source to update a copy of
 * the given feature map and waits for all of them to reply. It then reports any errors and
 * publishes the map to the manager only if some feature was merged.
 */
package license.update;

import android.content.Context;

import app.modules.license.LicenseManager;
import app.modules.license.LicenseSource;
import app.modules.license.errors.InterruptedLicenseError;
import app.modules.license.errors.LicenseError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateThread extends Thread {

	public final Context context;
	public final Updater updater;
	public final LicenseManagerImpl licenseManager;
	public final Map featureMap;

	public UpdateThread(LicenseManagerImpl licenseManager, Updater updater, Context context,
				 Map featureMap) {
		this.licenseManager = licenseManager;
		this.updater = updater;
		this.context = context;
		this.featureMap = featureMap;
	}

	@Override
	public void run() {
		final LicenseManagerImpl.DefaultUpdater defaultUpdater = (LicenseManagerImpl.DefaultUpdater) updater;
		final Map<String, LicenseSource> sources = licenseManager.sources;
		Updater.UpdaterResult updateResult;
		// An empty map skips the sources entirely.
		if (this.featureMap.isEmpty()) {
			updateResult = new Updater.UpdaterResult(this.featureMap);
		} else {
			// Every source counts the latch down once from its callback
			final CountDownLatch latch = new CountDownLatch(sources.size());
			final ArrayList errors = new ArrayList<>(sources.size());
			// Sources merge into this copy rather than into the map the thread was given.
			final HashMap map = new HashMap<>(this.featureMap);
			final AtomicInteger mergedCount = new AtomicInteger(0);
			// Every source's callback shares the same copy, error list, counter and latch.
			for (LicenseSource source : sources.values()) {
				source.updateFeatures(this.context, map.values(),
						new UpdateCallback(defaultUpdater, errors, map, mergedCount, latch));
			}
			try {
				latch.await();
				updateResult = new Updater.UpdaterResult(map,
						(LicenseError[]) errors.toArray(new LicenseError[0]), mergedCount.get() != 0);
			} catch (InterruptedException e) {
				errors.add(new InterruptedLicenseError());
				updateResult = new Updater.UpdaterResult(this.featureMap,
						(LicenseError[]) errors.toArray(new LicenseError[0]), false);
			}
		}

		if (updateResult.errors.length != 0)
		{
			licenseManager.notifyErrors(LicenseManager.ErrorType.UPDATE_FEATURES, updateResult.errors);
		}

		/**
		 * Just store changed feature map only if featureMap is different
		 */
		if (updateResult.hasChanges) {
			this.licenseManager.featureMap.set(updateResult.featureMap);
			this.licenseManager.notifyListeners();
		}
	}
}
