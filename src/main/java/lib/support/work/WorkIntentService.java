package lib.support.work;

import androidx.core.app.JobIntentService;

/**
 * Base of the app's background services: work is enqueued with {@link #enqueueWork} and handled in onHandleWork.
 */
public abstract class WorkIntentService extends JobIntentService {
}
