package app.article;

public class PlaybackEvent {
    public final int id;
    public final RecordingState state;

    public PlaybackEvent(int id, RecordingState state) {
        this.id = id;
        this.state = state;
    }
}
