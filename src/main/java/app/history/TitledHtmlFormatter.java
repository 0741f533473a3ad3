/*
 * Fills the inherited title and footer with h2 and h3 headings, which getText then wraps in
 * paragraphs.
 */
package app.history;

public class TitledHtmlFormatter extends BilingualHtmlFormatter {

  @Override
  public HistoryItemBuilder withTitle(String title) {
      this.title = "<h2>" + title + "</h2>";
      return this;
  }

  @Override
  public HistoryItemBuilder withSubtitle(String hint) {
    this.footer = "<h3>" + hint + "</h3>";
    return this;
  }
}
