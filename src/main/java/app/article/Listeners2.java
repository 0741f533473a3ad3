/*
 * Holds Action, a no-argument callback whose perform returns nothing.
 */
package app.article;

public interface Listeners2 {
  interface Action { void perform();
  }
}
