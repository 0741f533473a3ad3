/*
 * Mutable in-article search state; strings start empty and flags start false.
 */
package app.article;

public final class SearchState2 {
  public boolean active = false;
  public String text = "";
  public String counter = "";
  public boolean navigationEnabled = false;
}
