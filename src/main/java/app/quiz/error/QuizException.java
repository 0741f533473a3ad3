package app.quiz.error;

/**
 * Error of the quiz API, with its kind.
 */
public class QuizException extends Exception {
    public final ErrorKind kind;

    public QuizException(ErrorKind kind, String message) {
        super(message);
        this.kind = kind;
    }

    public enum ErrorKind {
        WrongParams
    }
}
