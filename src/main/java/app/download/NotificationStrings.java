/*
 * Builds each part of a download notification's text, from title to speed, for one download entry.
 */
package app.download;

/**
 * Texts of the download notifications
 */
public interface NotificationStrings
{
    enum Part
    {
        TITLE,
        TEXT,
        SUB_TEXT,
        SIZE,
        REMAINING,
        SPEED
    }

    String buildText(DownloadEntry entry, Part part);
}
