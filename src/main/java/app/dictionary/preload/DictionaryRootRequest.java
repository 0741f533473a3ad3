package app.dictionary.preload;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.dictionary.common.directory.Directory;

import f.a.h0.c_2;

public class DictionaryRootRequest {
    public final Dictionary.DictionaryId dictionaryId;
    public c_2<Directory<ArticleItem>> rootSource;

    public DictionaryRootRequest(Dictionary.DictionaryId dictionaryId, c_2<Directory<ArticleItem>> rootSource) {
        this.dictionaryId = dictionaryId;
        this.rootSource = rootSource;
    }
}
