/*
 * Result item that groups child results and carries an expanded flag. Equality compares type,
 * entry, text, expanded and the items lists; hashCode mixes the superclass hash with items and
 * expanded.
 */
package app.article;

import java.util.List;
import java.util.Objects;

public class TranslationGroup extends ResultItem {
  public boolean expanded;
  public List<ResultItem> items;
  
  @Override
  public boolean equals(final Object o){
    if (this == o) return true;
    if (o == null || TranslationGroup.class != o.getClass()) return false;
    final TranslationGroup that = (TranslationGroup) o;
    return type == that.type &&
        Objects.equals(entry, that.entry) &&
        Objects.equals(text, that.text) &&
        expanded == that.expanded &&
        items.equals(that.items);
  }
  
  @Override
  public int hashCode(){
    return Objects.hash(super.hashCode(), items, expanded);
  }
}
