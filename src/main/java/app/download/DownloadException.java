/*
 * Carries a DownloadError code alongside the usual message and cause, and maps unhandled HTTP
 * status codes to one of three error codes.
 */
package app.download;

public class DownloadException extends Exception {

    public final DownloadError errorCode;

    public DownloadException(DownloadError errorCode) {
        this.errorCode = errorCode;
    }

    public DownloadException(DownloadError errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public DownloadException(DownloadError errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public DownloadException(DownloadError errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * Never returns normally: every path throws, so callers use it as a throw statement. For
     * example, 404 falls in the 400 to 599 range, 302 in the redirect range, and 200 or 600 reach
     * the catch-all code.
     */
    public static DownloadException throwForResponse(int statusCode, String message) throws DownloadException {
        // check for redirects, or client and server errors
        String msg = "Unhandled HTTP response: " + statusCode + " " + message;
        if (statusCode >= 400 && statusCode < 600) {
            throw new DownloadException(DownloadError.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, msg);
        } else if (statusCode >= 300 && statusCode < 400) {
            throw new DownloadException(DownloadError.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, msg);
        } else {
            throw new DownloadException(DownloadError.HTTP_CODE_all_UNHANDLED_OTHER, msg);
        }
    }

}
