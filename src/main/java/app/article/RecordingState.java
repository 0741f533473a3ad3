/*
 * The four recording states; PlaybackEvent pairs one with a button id.
 */
package app.article;

public enum RecordingState {
    PREPARING,
    RECORDING,
    PLAYING,
    RECORDED
}
