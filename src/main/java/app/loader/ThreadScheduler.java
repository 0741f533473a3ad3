package app.loader;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Transformer for managing thread scheduling.
 * @param <T>
 */
public class ThreadScheduler<T> implements ObservableTransformer<T, T> {

    /**
     * Handler if we have handler.
     */
    public final Handler handler;

    /**
     * Mode how will be emitted our action.
     */
    public final ApplyMode mode;

    /**
     * Mode of scheduler.
     */
    public final SchedulerKind scheduler;

    /**
     * Delay in milliseconds of emitting values.
     */
    public final long delayMillis;

    public ThreadScheduler(ApplyMode mode, SchedulerKind scheduler, long delayMillis) {
        this.mode = mode;
        this.scheduler = scheduler;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new Handler(looper);
        } else {
            this.handler = null;
        }
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> observable) {
        Looper looper = (this.handler == null) ? null : this.handler.getLooper();
        return looper != null ?
                mode.applyTo(observable, scheduler.createScheduler(looper), delayMillis)
                : observable;
    }

    /**
     * Mode how will be emitted our action.
     */
    public enum ApplyMode {
        Subscribe {
            @Override
            public <T> Observable<T> applyTo(Observable<T> observable, Scheduler scheduler, long delayMillis) {
                return observable.subscribeOn(scheduler);
            }
        },
        Observe {
            @Override
            public <T> Observable<T> applyTo(Observable<T> observable, Scheduler scheduler, long delayMillis) {
                if (delayMillis < 0) {
                    return observable.observeOn(scheduler);
                }
                TimeUnit unit = TimeUnit.MILLISECONDS;
                return observable.delay(delayMillis, unit, scheduler);
            }
        };

        /**
         * Execute mode with scheduler.
         * @param observable observable which we mapped
         * @param scheduler  type of scheduler
         * @param delayMillis delay in milliseconds
         * @return observable which executed by given scheduler
         */
        public abstract <T> Observable<T> applyTo(Observable<T> observable, Scheduler scheduler, long delayMillis);
    }

    /**
     * Mode of scheduler.
     */
    public enum SchedulerKind {
        Caller {
            @Override
            public Scheduler createScheduler(Looper looper) {
                return AndroidSchedulers.from(looper, true);
            }
        },
        Computation {
            @Override
            public Scheduler createScheduler(Looper looper) {
                return Schedulers.computation();
            }
        };

        /**
         * Create scheduler for given loop.
         * @param looper loop for which we create scheduler
         * @return scheduler for given loop
         */
        public abstract Scheduler createScheduler(Looper looper);
    }
}
