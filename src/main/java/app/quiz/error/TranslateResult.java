/*
 * Translate result holding two strings; writeTo puts the action under "result", the mode under
 * "mode", and both strings under "value".
 */
package app.quiz.error;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class TranslateResult extends TranslateAction {

  @NonNull
  public final String firstValue;

  @NonNull
  public final String secondValue;

  @Override
  public void writeTo(@NonNull Bundle result) {
    result.putString("result", action);
    result.putString("mode", mode);

    // Index 0 holds firstValue and index 1 secondValue, so the array keeps their order.
    String[] value = new String[2];
    value[0] = firstValue;
    value[1] = secondValue;
    result.putStringArray("value", value);
  }

  public TranslateResult(
      @NonNull String mode,
      @NonNull String firstValue,
      @NonNull String secondValue) {

    super(mode);
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }
}
