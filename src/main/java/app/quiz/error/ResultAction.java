/*
 * Abstract result with an action name; subclasses define how they fill a Bundle.
 */
package app.quiz.error;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class ResultAction {

  public final String action;

  public ResultAction(@NonNull String action) {
    this.action = action;
  }

  public abstract void writeTo(@NonNull Bundle result);

}
