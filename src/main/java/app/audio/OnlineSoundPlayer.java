/*
 * Plays sounds for words the dictionary itself cannot voice by fetching a WAV file from the online
 * sound service and passing its samples to the caller's callback. The wrapped engine is asked
 * first: online playback is offered only when a server address is set, the item has a title and a
 * direction, and the engine has no sound of its own. Requests run on an I/O thread and the
 * callback runs on the main thread. The server address is read anew on every call, so a changed
 * setting applies to the next request.
 */
package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galmefen.native_engine.data.SoundData;
import com.galmefen.sound_manager.SlovosoundClient;
import com.galmefen.sound_manager.SlovosoundOnlineSoundService;

import app.article.ArticleItem;
import app.core.manager.LanguageUtils;
import app.engine.SoundEngine;
import app.settings.SettingsProvider;

import d.z.h_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays the words the dictionary has no sound for from the online sound service, whose address the
 * "sound_server_url" setting holds (no online sounds while it is empty).
 */
public class OnlineSoundPlayer implements PlayerBuilder, SoundEngine {
    public static final String SERVER_URL_SETTING = "sound_server_url";

    public final Context context;
    /**
     * The dictionary's own sounds.
     */
    public final SoundEngine engine;
    public final SlovosoundOnlineSoundService service = new SlovosoundClient();

    public OnlineSoundPlayer(Context context, SoundEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    /**
     * Collects the context and engine and creates the player; neither is checked, so build passes
     * on whatever was set, including null.
     */
    public static class Builder implements PlayerBuilder.Builder {
        public Context context;
        public SoundEngine engine;

        @Override
        public PlayerBuilder.Builder withContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        @Override
        public PlayerBuilder.Builder withEngine(@NonNull SoundEngine engine) {
            this.engine = engine;
            return this;
        }

        @Override
        public PlayerBuilder build() {
            return new OnlineSoundPlayer(context, engine);
        }
    }

    public String serverUrl() {
        return h_2.w0(SettingsProvider.instance, SERVER_URL_SETTING, "");
    }

    /**
     * @return whether the article's word can be fetched online: the dictionary has no sound for it
     */
    @Override
    public boolean prepareSound(ArticleItem item) {
        // The checks run left to right and stop early, so the engine is asked last, only when the
        // server, title and direction are all present.
        return !serverUrl().isEmpty() && item.getDisplayTitle() != null && item.direction != null && !engine.prepareSound(item);
    }

    @Override
    public void playSound(SoundDataCallback callback, ArticleItem item) {
        // The word is looked up in the language the direction translates from.
        fetch(callback, item.getDisplayTitle(), LanguageUtils.getLanguage(item.direction.mLanguageFrom).code);
    }

    @Override
    public void speak(SoundDataCallback callback, ArticleItem item, String textKey) {
        fetch(callback, textKey, LanguageUtils.getLanguage(item.direction.mLanguageFrom).code);
    }

    public void fetch(SoundDataCallback callback, String text, String language) {
        // The service returns the file body, converted to samples off the main thread; an error is
        // only printed, so the callback is not called on failure.
        service.getSoundData(serverUrl(), "/sound", text, language, null, null)
                .map(body -> toSoundData(body.bytes()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::playSoundData, Throwable::printStackTrace);
    }

    /**
     * The samples of a 16-bit PCM WAV file.
     */
    public static SoundData toSoundData(byte[] wav) {
        // WAV fields are little-endian; offset 24 is the sample rate in the standard header's fmt
        // chunk.
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = buffer.getInt(24);
        // Chunks start after the 12-byte RIFF header; each has a 4-byte name and a 4-byte size
        // before its body.
        int position = 12;
        while (position + 8 <= wav.length) {
            String chunk = new String(wav, position, 4);
            int size = buffer.getInt(position + 4);
            if (chunk.equals("data")) {
                // The copy is clamped to the bytes actually present, so a size field larger than
                // the file still yields the samples there are.
                byte[] samples = new byte[Math.min(size, wav.length - position - 8)];
                System.arraycopy(wav, position + 8, samples, 0, samples.length);
                return new SoundData(SoundData.Format.Pcm16, samples, rate);
            }
            // Skips to the next chunk; with the usual 16-byte fmt chunk at 12, the next one starts
            // at 12 + 8 + 16 = 36, and its samples at 44.
            position += 8 + size;
        }
        // No data chunk was found before the end of the file.
        return null;
    }
}
