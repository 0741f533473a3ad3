package app.license.activation;

import e.a.a.a.g_2;
import e.a.a.a.m;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class SyncResponseListener implements m {
    public final AtomicReference responseCode;
    public final AtomicReference purchases;
    public final CountDownLatch latch;

    public SyncResponseListener(AtomicReference r, AtomicReference p, CountDownLatch l) {
        responseCode = r;
        purchases = p;
        latch = l;
    }

    @Override
    public final void a(g_2 result, List list) {
        responseCode.set(result.a);
        purchases.set(list);
        latch.countDown();
    }
}
