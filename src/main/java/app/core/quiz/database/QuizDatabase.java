package app.core.quiz.database;

import android.content.Context;

/**
 * Storage of the quiz progress.
 */
public abstract class QuizDatabase {
    public interface Builder {
        Builder setContext(Context context);

        QuizDatabase build();
    }
}
