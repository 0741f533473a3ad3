package app.loader;

import android.os.Handler;
import android.os.Looper;

import f.a.o;
import f.a.r;
import f.a.s;
import f.a.u;

import java.util.concurrent.TimeUnit;

/**
 * Transformer for managing thread scheduling.
 * @param <T>
 */
public class ThreadScheduler<T> implements s<T, T> {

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
    public r<T> a(o<T> observable) {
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
            public <T> o<T> applyTo(o<T> observable, u scheduler, long delayMillis) {
                f.a.e0.b.b.a(scheduler, "scheduler is null");
                return new f.a.e0.e.d.r<>(observable, scheduler);
            }
        },
        Observe {
            @Override
            public <T> o<T> applyTo(o<T> observable, u scheduler, long delayMillis) {
                if (delayMillis < 0) {
                    return observable.p(scheduler);
                }
                TimeUnit unit = TimeUnit.MILLISECONDS;
                f.a.e0.b.b.a(unit, "unit is null");
                f.a.e0.b.b.a(scheduler, "scheduler is null");
                return new f.a.e0.e.d.d_2<>(observable, delayMillis, unit, scheduler);
            }
        };

        /**
         * Execute mode with scheduler.
         * @param observable observable which we mapped
         * @param scheduler  type of scheduler
         * @param delayMillis delay in milliseconds
         * @return observable which executed by given scheduler
         */
        public abstract <T> o<T> applyTo(o<T> observable, u scheduler, long delayMillis);
    }

    /**
     * Mode of scheduler.
     */
    public enum SchedulerKind {
        Caller {
            @Override
            public u createScheduler(Looper looper) {
                return f.a.a0.a.a.a(looper, true);
            }
        },
        Computation {
            @Override
            public u createScheduler(Looper looper) {
                return f.a.g0.a.b_3;
            }
        };

        /**
         * Create scheduler for given loop.
         * @param looper loop for which we create scheduler
         * @return scheduler for given loop
         */
        public abstract u createScheduler(Looper looper);
    }
}
