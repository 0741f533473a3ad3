/*
 * Mutable holder with public fields for a dictionary's title, picture, license state and price,
 * two flags and a position, each starting null, false or zero.
 */
package app.article;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryPrice;
import app.dictionary.manager.PictureProvider;

public class SearchState {

    public String dictionaryTitle = null;

    public PictureProvider picture = null;

    public Dictionary.LicenseState billing = null;

    public DictionaryPrice price = null;

    public boolean hasHideOrSwitchBlocks = false;

    public boolean hasWordBase = false;

    public int position = 0;
}
