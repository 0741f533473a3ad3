/*
 * Runs one HTTP download of a request into its file on a background executor, returning itself
 * when done. call checks the network, opens the connection (asking for a byte range when part of
 * the file already exists), checks free space, copies the body and turns DownloadException and
 * runtime failures into a final DownloadState. Progress and states reach the manager's listeners
 * through publish, and once state is PAUSED or CANCELED, the copy loop stops and publish drops
 * further updates. finish posts the job's removal from the manager's task map to the manager's
 * handler, then publishes the final state.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import app.settings.SettingsProvider;

import d.z.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

/**
 * One download over HTTP into the request's file, run on the manager's executor; a partly downloaded file is resumed.
 * Relative addresses are resolved against the download server's URL, the setting {@link #SERVER_URL_SETTING}.
 */
public final class DownloadJob implements Callable<DownloadJob>
{
    /**
     * Setting key read in getUrl; an empty value means request addresses are used as absolute
     * URLs.
     */
    public static final String SERVER_URL_SETTING = "dictionary_server_url";
    /**
     * Minimum milliseconds between two progress publications in transfer.
     */
    private static final long PROGRESS_INTERVAL = 500L;
    /**
     * Connect and read timeout in milliseconds, 30 seconds each.
     */
    private static final int TIMEOUT = 30000;

    public final Context context;
    public final DownloadManager manager;
    public final DownloadRequest request;
    /**
     * Guards state; isCanceled and publish both synchronize on it.
     */
    public final Object lock = new Object();
    /**
     * Starts at CONNECTING; after a pause or cancel, publish never replaces it.
     */
    public DownloadState state = DownloadState.CONNECTING;
    /** when the download started (set by the first notification) */
    public long startTime;

    public DownloadJob(Context context, DownloadManager manager, DownloadRequest request)
    {
        this.context = context;
        this.manager = manager;
        this.request = request;
    }

    /**
     * @return the download was paused or canceled
     */
    public boolean isCanceled()
    {
        // Java monitors are reentrant, so publish can call this while it already holds lock.
        synchronized (lock)
        {
            return state == DownloadState.CANCELED || state == DownloadState.PAUSED;
        }
    }

    @Override
    public DownloadJob call()
    {
        // The target is request.fileName inside the request.file directory.
        File file = new File(request.file, request.fileName);
        DownloadState result;
        try
        {
            // The first publication carries the bytes already on disk, so a resumed download shows
            // its earlier progress at once.
            publish(DownloadState.CONNECTING, file.length(), 0L, DownloadListener.Action.STATE);
            checkConnection();
            download(file);
            // A size above zero must match the final length: size 1000 with 998 bytes on disk
            // gives SIZE_MISMATCH. A paused or canceled download also ends here with a short file,
            // but publish drops that result.
            result = request.size > 0 && file.length() != request.size ? DownloadState.SIZE_MISMATCH : DownloadState.SUCCESSFUL;
        }
        catch (DownloadException e)
        {
            // Each error maps to the DownloadState of the same name.
            result = e.errorCode.toState();
        }
        catch (RuntimeException e)
        {
            // Unexpected runtime failures end as UNKNOWN_ERROR instead of escaping to the
            // executor.
            result = DownloadState.UNKNOWN_ERROR;
        }
        // Reached on success and on each caught failure, so the job is handed back for removal in
        // those cases.
        finish(result, file.length());
        return this;
    }

    private void checkConnection() throws DownloadException
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected())
        {
            throw new DownloadException(DownloadError.NO_CONNECTION, "No network connection");
        }
        // Roaming is refused unless the request allows it.
        if (network.isRoaming() && !request.allowRoaming)
        {
            throw new DownloadException(DownloadError.ROAMING_NOT_ALLOWED, "Downloads are not allowed in roaming");
        }
    }

    /**
     * @return the address of the request, resolved against the download server's URL
     */
    public URL getUrl() throws MalformedURLException
    {
        // A request without url falls back to its key as the address.
        String address = request.url != null ? request.url : request.key;
        // The server setting is read with an empty string as its default.
        String server = h_2.w0(SettingsProvider.instance, SERVER_URL_SETTING, "");
        // Relative resolution needs the trailing slash, or the server's last path segment would be
        // replaced: a server ending in dicts with address a.zip resolves to .../dicts/a.zip
        // instead of swapping out dicts. An absolute address ignores the server.
        return server.isEmpty() ? new URL(address) : new URL(new URL(server.endsWith("/") ? server : server + "/"), address);
    }

    private void download(File file) throws DownloadException
    {
        // Bytes already on disk decide whether to resume; a missing file or a directory starts
        // from zero.
        long offset = file.isFile() ? file.length() : 0L;
        HttpURLConnection connection;
        int code;
        try
        {
            connection = (HttpURLConnection) getUrl().openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (request.headers != null)
            {
                for (Pair<String, String> header : request.headers)
                {
                    connection.setRequestProperty(header.first, header.second);
                }
            }
            // Asks only for the rest: with 4096 bytes on disk the header is bytes=4096-.
            if (offset > 0)
            {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            // getResponseCode sends the request, so every header must be set before it.
            code = connection.getResponseCode();
        }
        catch (MalformedURLException | ConnectException e)
        {
            // A malformed address and a refused connection both count as NO_CONNECTION.
            throw new DownloadException(DownloadError.NO_CONNECTION, e);
        }
        catch (IOException e)
        {
            throw networkError(e);
        }
        try
        {
            if (code == HttpURLConnection.HTTP_OK)
            {
                // A 200 reply means the server ignored the range and sends the whole file, so
                // writing restarts at zero and overwrites the partial file.
                offset = 0L;
            }
            else if (code != HttpURLConnection.HTTP_PARTIAL)
            {
                // Codes other than 200 and 206 go to throwForResponse together with the server's
                // message.
                DownloadException.throwForResponse(code, connection.getResponseMessage());
            }
            // Free space is checked against the reply's content length, where an unknown length
            // (-1) counts as 0; the entry carries the current offset as downloaded bytes.
            new StorageChecker(context).checkSpace(new DownloadEntry(this, request, DownloadState.CONNECTING, offset, 0L),
                    Math.max(connection.getContentLengthLong(), 0L));
            transfer(connection.getInputStream(), file, offset);
        }
        catch (IOException e)
        {
            throw networkError(e);
        }
        finally
        {
            // The connection is closed however the transfer ends.
            connection.disconnect();
        }
    }

    private void transfer(InputStream in, File file, long offset) throws IOException, DownloadException
    {
        // Counting from offset makes progress cover the whole file, not just this session.
        long downloaded = offset;
        long started = System.currentTimeMillis();
        // Zero makes the first chunk report at once, since now minus zero exceeds the interval.
        long reported = 0L;
        OutputStream out;
        try
        {
            // Append only when resuming; a fresh download truncates any existing file.
            out = new FileOutputStream(file, offset > 0);
        }
        catch (IOException e)
        {
            throw new DownloadException(DownloadError.FILESYSTEM_ERROR, e);
        }
        try
        {
            byte[] buffer = new byte[8192];
            int read;
            // The cancel check comes before each read, so a pause or cancel stops the loop after
            // the current chunk and leaves the partial file on disk.
            while (!isCanceled() && (read = in.read(buffer)) != -1)
            {
                try
                {
                    out.write(buffer, 0, read);
                }
                catch (IOException e)
                {
                    // Write failures are storage problems, so they become FILESYSTEM_ERROR rather
                    // than network errors.
                    throw new DownloadException(DownloadError.FILESYSTEM_ERROR, e);
                }
                downloaded += read;
                long now = System.currentTimeMillis();
                if (now - reported >= PROGRESS_INTERVAL)
                {
                    reported = now;
                    // Speed counts only this session's bytes: 1,000,000 bytes in 2000 ms gives
                    // 500,000 bytes per second; the max with 1 avoids a division by zero.
                    long speed = (downloaded - offset) * 1000L / Math.max(now - started, 1L);
                    publish(DownloadState.DOWNLOADING, downloaded, speed, DownloadListener.Action.PROGRESS);
                }
            }
        }
        finally
        {
            // Both streams are closed even when the loop throws or stops early.
            in.close();
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                throw new DownloadException(DownloadError.FILESYSTEM_ERROR, e);
            }
        }
    }

    /**
     * Maps I/O failures: SocketTimeoutException becomes TIMEOUT, UnknownHostException
     * UNKNOWN_HOST, another InterruptedIOException UNKNOWN_ERROR, and the rest CONNECTION_LOST;
     * the timeout test must come first because SocketTimeoutException is itself an
     * InterruptedIOException.
     */
    private static DownloadException networkError(IOException e)
    {
        if (e instanceof SocketTimeoutException)
        {
            return new DownloadException(DownloadError.TIMEOUT, e);
        }
        if (e instanceof UnknownHostException)
        {
            return new DownloadException(DownloadError.UNKNOWN_HOST, e);
        }
        return new DownloadException(e instanceof InterruptedIOException ? DownloadError.UNKNOWN_ERROR : DownloadError.CONNECTION_LOST, e);
    }

    /**
     * Sets the state (unless the download was paused or canceled) and tells the manager's listeners
     */
    private void publish(DownloadState newState, long downloaded, long speed, DownloadListener.Action action)
    {
        // State is tested and set in one synchronized block, so once it is PAUSED or CANCELED this
        // method never replaces it.
        synchronized (lock)
        {
            if (isCanceled())
            {
                return;
            }
            state = newState;
        }
        // Listeners are called outside the lock, so they never run while it is held.
        manager.dispatchStatus(this, new DownloadEntry(this, request, newState, downloaded, speed), action);
    }

    /**
     * The manager forgets the finished download, then its listeners get the final state
     */
    private void finish(DownloadState result, long downloaded)
    {
        // Runs later on the manager's handler, where the task map and the wake lock are touched.
        manager.handler.post(() -> {
            Pair<DownloadJob, ?> task = manager.tasks.get(request);
            // Removes the entry only if it still belongs to this job, so a newer job for the same
            // request stays registered.
            if (task != null && task.first == this)
            {
                manager.tasks.remove(request);
                manager.updateWakeLock();
            }
        });
        // Published right away on this thread, so listeners can see the final state before the
        // posted removal runs.
        publish(result, downloaded, 0L, DownloadListener.Action.STATE);
    }
}
