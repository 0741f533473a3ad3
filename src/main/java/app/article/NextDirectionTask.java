/*
 * When run, switches the presenter's selected dictionary to another direction: it takes the first
 * non-null direction that differs from the current one and stores it, paired with the dictionary
 * id, through directionStore.
 */
package app.article;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

public class NextDirectionTask implements Runnable {
  public final DictionaryPresenter source;
  
  public NextDirectionTask(final DictionaryPresenter source){
    this.source = source;
  }
  
  @Override
  public void run(){
    final Dictionary dictionary = source.getSelectedDictionary();
    if (dictionary != null) {
      final Dictionary.Direction selected = source.getDirection(dictionary);
      Dictionary.Direction direction = null;
      // With a single direction, or none that differs, nothing is stored; a null dictionary
      // selection likewise does nothing.
      for (final Dictionary.Direction item : dictionary.directions){
        if (item != null && !item.equals(selected)){
          direction = item;
          break;
        }
      }
      if (direction != null) {
        final DictionaryAndDirection da = new DictionaryAndDirection(dictionary.id, direction);
        source.directionStore.setSelectedDictionaryAndDirection(da);
      }
    }
  }
}
