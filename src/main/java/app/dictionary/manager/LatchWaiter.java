/*
 * Wraps a one-shot CountDownLatch in a license listener that the first onChanged call releases.
 */
package app.dictionary.manager;

import app.modules.license.LicenseManager;

import java.util.concurrent.CountDownLatch;

public class LatchWaiter {

    public static class LatchListener implements LicenseManager.Listener {

        /**
         * Count of one: the first onChanged opens the latch, and later calls change nothing.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        private LatchListener() {
        }

        @Override
        public void onChanged() {
            latch.countDown();
        }

    }

    public LatchWaiter(LicenseManager licenseManager) {
        LatchListener latch = new LatchListener();
    }


}
