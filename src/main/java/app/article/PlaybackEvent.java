/*
 * Immutable pair of a button id and the RecordingState it reports.
 */
package app.article;

public class PlaybackEvent {
    public final int buttonId;
    public final RecordingState state;

    public PlaybackEvent(int id, RecordingState state) {
        this.buttonId = id;
        this.state = state;
    }
}
