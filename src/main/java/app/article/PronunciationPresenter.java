/*
 * Keeps a state for each button id and drives recording and playback through
 * PronunciationRecorder. `states` holds the last state of each id. stateSubject holds the active
 * id and its state, starting at -1 and PREPARING, and gives its latest value to each new
 * subscriber. handleCommand parses an id from the command and may switch the active id. It then
 * acts on the active state: PREPARING starts recording, RECORDING stops it, PLAYING stops playback
 * and RECORDED starts playback. Each transition stores the new state and emits an event.
 */
package app.article;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.SparseArray;

import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;

public class PronunciationPresenter implements RecorderContract {

    /**
     * Declared by interface but always built as PronunciationRecorder, which the methods below
     * cast to.
     */
    public final AudioRecorder recorder;
    public final BehaviorSubject<PlaybackEvent> stateSubject = BehaviorSubject.createDefault(new PlaybackEvent(-1, RecordingState.PREPARING));
    /**
     * Last known state for each button id.
     */
    public final SparseArray<RecordingState> states = new SparseArray<>();

    public PronunciationPresenter(Context context) {
        recorder = new PronunciationRecorder(context);
    }

    /**
     * -1 means no button is active.
     */
    public final int getCurrentId() {
        PlaybackEvent playbackEvent = this.stateSubject.getValue();
        return playbackEvent.buttonId;
    }

    /**
     * Stores the state and publishes it, so that id becomes the active one.
     */
    public final void setState(int id, RecordingState state) {
        this.states.put(id, state);
        this.stateSubject.onNext(new PlaybackEvent(id, state));
    }

    /**
     * Emits one event per stored id in ascending key order, so the highest id ends up as the
     * active one.
     */
    public void replayStates() {
        if (this.states.size() > 0) {
            for (int i = 0; i < this.states.size(); i++) {
                this.stateSubject.onNext(new PlaybackEvent(this.states.keyAt(i), this.states.valueAt(i)));
            }
        }
    }

    public void handleCommand(String command) {
        if (command == null) {
            return;
        }

        String[] parts = command.split(":");
        // Example: "rec:4" gives id 4; a command with no colon gives -1.
        int id = parts.length > 1 ? Integer.valueOf(parts[1]) : - 1;
        int current = this.getCurrentId();
        // Switching happens only when both ids are real and differ; for example, with 2 RECORDING,
        // "x:5" is ignored.
        if (id != -1 && current != -1 && id != current) {
            // Нельзя переключиться на другую запись, пока не остановлено записывание или воспроизведение текущей
            RecordingState state = this.states.get(current);
            if (state == RecordingState.RECORDING || state == RecordingState.PLAYING) {
                return;
            }
            // Делает новую запись активной. Авто-переключение на управление
            RecordingState s = this.states.get(id);
            // An id never used starts as PREPARING. A stale RECORDING or PLAYING on the new id
            // shows as RECORDED, because only the active id can be busy; this event is not stored
            // in states.
            if (s == null) {
                s = RecordingState.PREPARING;
            } else if (s == RecordingState.RECORDING || s == RecordingState.PLAYING) {
                s = RecordingState.RECORDED;
            }
            this.stateSubject.onNext(new PlaybackEvent(id, s));
        }
        // Acts on the active state, which may be the one just emitted.
        switch (this.stateSubject.getValue().state) {
            case PREPARING: {
                PronunciationRecorder pronunciationRecorder = (PronunciationRecorder) this.recorder;
                boolean adapting = true;
                try {
                    // One file per id is created once and then reused by later recordings of that
                    // id.
                    File file = pronunciationRecorder.files.get(id);
                    if (file == null) {
                        SparseArray<File> files = pronunciationRecorder.files;
                        file = pronunciationRecorder.createFile(id);
                        files.put(id, file);
                    }
                    if (pronunciationRecorder.mediaRecorder == null) {
                        pronunciationRecorder.mediaRecorder = new MediaRecorder();
                        pronunciationRecorder.mediaRecorder.setAudioSource(1);
                        pronunciationRecorder.mediaRecorder.setOutputFormat(2);
                        pronunciationRecorder.mediaRecorder.setAudioEncoder(3);
                        pronunciationRecorder.mediaRecorder.setOutputFile(file.getPath());
                    }
                    pronunciationRecorder.mediaRecorder.prepare();
                    pronunciationRecorder.mediaRecorder.start();
                } catch (IOException e) {
                    adapting = false;
                    if (pronunciationRecorder.mediaRecorder != null) {
                        pronunciationRecorder.mediaRecorder.release();
                        pronunciationRecorder.mediaRecorder = null;
                    }
                }
                if (adapting) {
                    setState(id, RecordingState.RECORDING);
                }
                break;
            }
            case RECORDING:
                // stopRecording's result decides between RECORDED and a return to PREPARING.
                RecordingState resultState = ((PronunciationRecorder) this.recorder).stopRecording() ?
                        RecordingState.RECORDED : RecordingState.PREPARING;
                // Uses the active id, since the command's id may be -1.
                this.setState(this.getCurrentId(), resultState);
                break;
            // Нажатие кнопки Stop во время воспроизведения
            case PLAYING: {
                PronunciationRecorder pronunciationRecorder = (PronunciationRecorder) this.recorder;
                MediaPlayer player = pronunciationRecorder.player;
                if (player != null) {
                    player.stop();
                    pronunciationRecorder.player.reset();
                    pronunciationRecorder.player = null;
                }
                // Playback was stopped by the user, so the recording is marked playable again.
                this.states.put(this.getCurrentId(), RecordingState.RECORDED);
                this.stateSubject.onNext(new PlaybackEvent(this.getCurrentId(), RecordingState.RECORDED));
                break;
            }
            case RECORDED: {
                // Captured for the completion callback, which returns this id to RECORDED when
                // playback ends.
                final int playId = id;
                Runnable onCompletion = new Runnable() {
                    @Override
                    public void run() {
                        states.put(playId, RecordingState.RECORDED);
                        stateSubject.onNext(new PlaybackEvent(playId, RecordingState.RECORDED));
                    }
                };
                PronunciationRecorder pronunciationRecorder = (PronunciationRecorder) this.recorder;
                File file = pronunciationRecorder.files.get(id);
                // Playback starts only when a file exists for id; a player that is already present
                // is reused without being prepared again.
                if (file != null && file.exists()) {
                    if (pronunciationRecorder.player == null) {
                        try {
                            pronunciationRecorder.player = new MediaPlayer();
                            pronunciationRecorder.player.setDataSource(file.getAbsolutePath());
                            pronunciationRecorder.player.setAudioStreamType(3);
                            pronunciationRecorder.player.setOnCompletionListener(
                                    new PlaybackCompletionListener(pronunciationRecorder, onCompletion));
                            pronunciationRecorder.player.prepare();
                        } catch (IOException e) {
                            pronunciationRecorder.player.release();
                            pronunciationRecorder.player = null;
                            break;
                        }
                    }
                    pronunciationRecorder.player.start();
                }
                this.setState(id, RecordingState.PLAYING);
                break;
            }
        }
    }
}
