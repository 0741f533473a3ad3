package shdd.android.components.httpdownloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while there are downloads (the download manager starts and stops it), so that the system keeps the
 * downloading process alive
 */
public class DownloadService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
