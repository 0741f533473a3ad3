package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.native_engine.data.SoundData;

import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManager2;
import app.engine.SoundEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Реализация, играющая звук статьи
 */
public class SoundPlayerImpl implements SoundPlayer, SoundEngine.SoundDataCallback {

    /**
     * Абстракция движка
     */
    @NonNull
    public final SoundEngine engine;

    /**
     * Абстракция плеера
     */
    @NonNull
    public final PlaybackStateListener player;

    /**
     * Подписанные объекты
     */
    @NonNull
    public final List<Callback> listeners = new ArrayList<>();

    /**
     * Колбек для прослушивания изменений состояния проигрывания
     */
    @NonNull
    public final PlaybackStateListener.Callback completionCallback = () -> {
        for (Callback callback : listeners) {
            callback.onCompleted();
        }
    };

    @NonNull
    public final PlayerBuilder builder;

    /**
     * Код языка
     */
    @Nullable
    public String languageCode;

    public SoundPlayerImpl(@NonNull SoundEngine engine, DictionaryManager2 manager,  @NonNull PlayerBuilder builder) {
        this.engine = engine;
        player = new AudioTrackPlayer();
        this.builder = builder;
    }

    /**Подготавливает звук
     * @param item статья для которой нужно подготовить звук
     * @return есть ли у статьи звук
     */
    public boolean prepareSound(ArticleItem item) {
        // without a sound of the dictionary, the online sound service's (when the builder is an online player)
        return engine.prepareSound(item) || builder instanceof SoundEngine && ((SoundEngine) builder).prepareSound(item);
    }

    @Override
    public void playSoundData(SoundData data) {
        AudioTrackPlayer audioPlayer = (AudioTrackPlayer) player;
        audioPlayer.listener = completionCallback;
        // проигрываются только данные формата с порядковым номером 2
        if (data != null && data.getFormat().ordinal() == 2) {
            byte[] bytes = data.getData();
            int frequency = data.getFrequency();
            synchronized (audioPlayer) {
                if (bytes != null && bytes.length > 0) {
                    if (audioPlayer.playing) {
                        audioPlayer.stopRunnable.run();
                    }
                    // длительность в миллисекундах для 16-битного моно звука
                    long duration = (long) (bytes.length / (frequency * 2.0F) * 1000.0F);
                    audioPlayer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STATIC);
                    audioPlayer.audioTrack.setPlaybackHeadPosition(100);
                    audioPlayer.audioTrack.setVolume(1.0F);
                    audioPlayer.audioTrack.write(bytes, 0, bytes.length);
                    audioPlayer.setPlaying(true);
                    audioPlayer.audioTrack.play();
                    audioPlayer.handler.postDelayed(audioPlayer.stopRunnable, duration);
                }
            }
        }
    }

    /**Воспроизводит звук статьи, если он есть в наличии
     * @param item статья для которой необходимо воспроизвести звук
     * @return наличие звука статьи, и возможность его правельного проигрывания
     */
    public boolean playSound(ArticleItem item) {
        boolean hasSound = prepareSound(item);
        if (hasSound) {
            (engine.prepareSound(item) ? engine : (SoundEngine) builder).playSound(this, item);
        }
        return hasSound;
    }

    /**Озвучивает по ключу
     *
     * @param item статья, для которой нужно проиграть звук
     * @param articleText текст слова для речи
     * @param textKey ключ для проигрывания
     * @return возможность вопроизвести
     */
    public boolean speak(ArticleItem item, String articleText, String textKey) {
        engine.speak(this, item, textKey);
        return true;
    }

    // the same under the names the article presenter and screen use
    public boolean hasSound(ArticleItem item) {
        return prepareSound(item);
    }

    public boolean play(ArticleItem item) {
        return playSound(item);
    }

    public boolean play(ArticleItem item, String articleText, String textKey) {
        return speak(item, articleText, textKey);
    }
}
