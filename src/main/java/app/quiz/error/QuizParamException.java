/*
 * Exception for bad request parameters: both constructors tag the error as ErrorKind.WrongParams,
 * either building the message from a parameter name and kind or taking it verbatim.
 */
package app.quiz.error;

public class QuizParamException extends QuizException {
    /**
     * For example, paramName "id" with Missed yields the message "id" param is missed, quotes
     * included.
     */
    public QuizParamException(String paramName, ParamErrorKind errorKind) {
        super(ErrorKind.WrongParams,
                "\"" + paramName + "\" param is " + errorKind.message);
    }

    public QuizParamException(String message) {
        super(ErrorKind.WrongParams, message);
    }

    public enum ParamErrorKind {
        Missed("missed"),
        Illegal("illegal");

        public final String message;

        ParamErrorKind(String message) {
            this.message = message;
        }
    }
}
