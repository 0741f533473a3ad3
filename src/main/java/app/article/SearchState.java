package app.article;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryPrice;
import app.dictionary.manager.PictureProvider;

public class SearchState {

    public String query = null;

    public PictureProvider article = null;

    public Dictionary.License dictionary = null;

    public DictionaryPrice section = null;

    public boolean loading = false;

    public boolean visible = false;

    public int position = 0;
}
