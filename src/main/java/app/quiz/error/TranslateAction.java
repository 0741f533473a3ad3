/*
 * Narrows results to the "translate" action and adds a mode string.
 */
package app.quiz.error;

import androidx.annotation.NonNull;

public abstract class TranslateAction extends ResultAction {

  public final String mode;

  public TranslateAction(@NonNull String mode) {
    super("translate");
    this.mode = mode;
  }
}
