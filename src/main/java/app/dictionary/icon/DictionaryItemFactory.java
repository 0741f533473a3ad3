/*
 * Turns morpho, picture, sound and dictionary records into DictionaryComponent items and appends
 * them to the caller's list. Each add method ignores a null record, builds a component from the
 * record's fields and interns it through a static cache: if an equal component is already cached,
 * the cached instance is added instead. Equal records across calls and across factory instances
 * therefore share one object. Sizes are parsed with Long.parseLong, which throws
 * NumberFormatException on a non-numeric string. Only the sound path reads the UiCallbacks
 * provider, to look up a display name.
 */
package app.dictionary.icon;

import com.galmefen.dictionary_manager_factory.Dict;
import com.galmefen.dictionary_manager_factory.Morpho;
import com.galmefen.dictionary_manager_factory.Pict;
import com.galmefen.dictionary_manager_factory.Sound;

import app.dictionary.manager.PrcNameSource;
import app.dictionary.manager.UiCallbacks;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.component.MorphoComponent;
import app.dictionary.manager.component.PictItem;
import app.dictionary.manager.component.BilingualEntry;
import app.dictionary.manager.component.DictItem;
import app.dictionary.manager.component.DictListItem;

import java.util.ArrayList;
import java.util.List;

public class DictionaryItemFactory {

    public static final Object Companion = new Object();
    public final UiCallbacks provider;
    /**
     * Shared by every factory instance and never cleared here; each add calls contains and then
     * indexOf, both of which use the components' equals, so it can scan the cache twice.
     */
    public static final List<DictionaryComponent> itemCache = new ArrayList();

    /**
     * Example: adding the same morpho record twice puts one cached MorphoComponent into the list
     * twice, not two separate copies.
     */
    public final void addMorphoItem(List<DictionaryComponent> list, Morpho morpho) {
        if (morpho != null) {
            MorphoComponent morphoItem = new MorphoComponent(morpho.getId(), morpho.getUrl(), Long.parseLong(morpho.getSize()), morpho.getLang(), morpho.getSdcId());
            if (!itemCache.contains(morphoItem)) {
                itemCache.add(morphoItem);
            } else {
                morphoItem = (MorphoComponent) itemCache.get(itemCache.indexOf(morphoItem));
            }
            list.add(morphoItem);
        }
    }

    /**
     * The boolean goes unchanged to PictItem, together with the url, parsed size, version, source
     * language and prc id.
     */
    public final void addPictItem(List<DictionaryComponent> list, Pict pict, boolean z) {
        if (pict != null) {
            PictItem pictItem = new PictItem(pict.getUrl(), Long.parseLong(pict.getSize()), z, pict.getVersion(), pict.getLangFromShort(), pict.getPrcId());
            if (!itemCache.contains(pictItem)) {
                itemCache.add(pictItem);
            } else {
                pictItem = (PictItem) itemCache.get(itemCache.indexOf(pictItem));
            }
            list.add(pictItem);
        }
    }

    /**
     * Builds a BilingualEntry whose sixth argument is a display name and whose seventh is the prc
     * id.
     */
    public final void addSoundItem(List<DictionaryComponent> list, Sound sound, boolean useMorphoDownload) {
        if (sound != null) {
            String url = sound.getUrl();
            long size = Long.parseLong(sound.getSize());
            String version = sound.getVersion();
            String languageDescription = sound.getLangShort();
            String prcId = sound.getPrcId();
            String lang = sound.getLangIso();

            // prefer the provider's name for this product id, falling back to the ISO language
            String description = lang;
            // The provider is cast to PrcNameSource and its strings map is looked up by prc id; a
            // missing or empty name falls back to the ISO language. Example: with no entry for the
            // id and lang "de", the name is "de"; without a provider the ISO language is used as
            // well.
            if (provider != null) {
                String s = ((PrcNameSource) provider).strings.get(prcId);
                if (s == null || s.isEmpty()) {
                    s = "";
                }
                if (s.isEmpty()) {
                    s = description;
                }
                description = s;
            }
            // The variables are reused here: lang now holds the display name and description holds
            // the prc id, which fit BilingualEntry's last two parameters.
            lang = description;
            description = sound.getPrcId();
            BilingualEntry soundItem = new BilingualEntry(url, size, useMorphoDownload, version, languageDescription, lang, description);
            if (!itemCache.contains(soundItem)) {
                itemCache.add(soundItem);
            } else {
                soundItem = (BilingualEntry) itemCache.get(itemCache.indexOf(soundItem));
            }
            list.add(soundItem);
        }
    }

    /**
     * Interns the same way as the others; the boolean and the words count go to DictItem along
     * with both language codes.
     */
    public final void addDictItem(List<DictionaryComponent> list, Dict dict, boolean z) {
        if (dict != null) {
            DictItem dictItem = new DictItem(dict.getUrl(), Long.parseLong(dict.getSize()), z, dict.getVersion(), dict.getLangFromShort(), dict.getLangToShort(), dict.getPrcId(), dict.getWordsCount());
            if (!itemCache.contains(dictItem)) {
                itemCache.add(dictItem);
            } else {
                dictItem = (DictItem) itemCache.get(itemCache.indexOf(dictItem));
            }
            list.add(dictItem);
        }
    }

    /**
     * Works like addDictItem but builds a DictListItem, which takes no boolean flag.
     */
    public final void addDictListItem(List<DictionaryComponent> list, Dict dict) {
        if (dict != null) {
            DictListItem dictListItem = new DictListItem(dict.getUrl(), Long.parseLong(dict.getSize()), dict.getVersion(), dict.getLangFromShort(), dict.getLangToShort(), dict.getPrcId(), dict.getWordsCount());
            if (!itemCache.contains(dictListItem)) {
                itemCache.add(dictListItem);
            } else {
                dictListItem = (DictListItem) itemCache.get(itemCache.indexOf(dictListItem));
            }
            list.add(dictListItem);
        }
    }
    /**
     * The manager may be null; only addSoundItem reads it, and it checks for null first.
     */
    public DictionaryItemFactory(UiCallbacks manager) {
        provider = manager;
    }

    // the same steps under the names the catalogue loading calls them
    public final void addMorpho(List<DictionaryComponent> list, Morpho morpho) {
        addMorphoItem(list, morpho);
    }

    public final void addPicture(List<DictionaryComponent> list, Pict pict, boolean z) {
        addPictItem(list, pict, z);
    }

    public final void addSound(List<DictionaryComponent> list, Sound sound, boolean useMorphoDownload) {
        addSoundItem(list, sound, useMorphoDownload);
    }

    public final void addDictionary(List<DictionaryComponent> list, Dict dict, boolean z) {
        addDictItem(list, dict, z);
    }

    /**
     * Delegates to addDictListItem, not addDictItem, so the result carries no flag.
     */
    public final void addWordForm(List<DictionaryComponent> list, Dict dict) {
        addDictListItem(list, dict);
    }
}
