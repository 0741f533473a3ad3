/*
 * Abstract view component built through a nested builder that takes a Context.
 */
package app.component.view;

import android.content.Context;

public abstract class ViewComponent {

  public interface ViewBuilder {

    ViewComponent build();

    ViewBuilder withContext(Context context);
  }
}
