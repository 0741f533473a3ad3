/*
 * A builder contract in which a context and a SoundEngine are set by chained calls before build.
 */
package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import app.engine.SoundEngine;

public interface PlayerBuilder {

    interface Builder {

        Builder withContext(@NonNull Context context);

        Builder withEngine(@NonNull SoundEngine engine);

        PlayerBuilder build();
    }
}
