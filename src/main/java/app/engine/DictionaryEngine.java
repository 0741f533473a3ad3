package app.engine;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.data.EngineInfo;

/**
 * Engine and dictionary information.
 */
public interface DictionaryEngine {
    EngineInfo getEngineVersion();

    /**
     * @return the number of articles of the dictionary, as text
     */
    String getArticlesCount(Dictionary dictionary);

    /**
     * @return the engine information of the dictionary's base, null if it can't be opened
     */
    EngineInfo getDictionaryInfo(Dictionary.DictionaryId id);
}
