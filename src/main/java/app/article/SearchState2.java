package app.article;

public final class SearchState2 {
  public boolean enabled = false;
  public String text = "";
  public String hint = "";
  public boolean expanded = false;
}
