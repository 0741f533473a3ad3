/*
 * One entry of an info list: a type plus either text or, for ADDITIONAL_ARTICLES, an article, with
 * an optional dictionary id. Equality and the hash cover all four fields, which publishItems
 * relies on to detect unchanged lists.
 */
package app.info2;

import com.galmefen.dictionary_manager.Dictionary.DictionaryId;

import app.article.ArticleItem;

import java.util.Objects;

public class InfoItem
{
    public final InfoType          type;
    public final String            text;
    /**
     * dictionaryId and article can change after construction, and changing them alters equals and
     * hashCode for an item already stored in a hash-based collection.
     */
    public       DictionaryId      dictionaryId;
    public ArticleItem article;


    public InfoItem(InfoType type)
    {
        this.type = type;
        this.text = null;
    }

    public InfoItem(InfoType type, String text)
    {
        this.type = type;
        this.text = text;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        // The exact class is compared, so an instance of a subclass never equals an InfoItem.
        if (o == null || InfoItem.class != o.getClass()) return false;
        final InfoItem that = (InfoItem) o;
        if (this.type != that.type) return false;
        if (!Objects.equals(this.text, that.text)) return false;
        if (!Objects.equals(this.dictionaryId, that.dictionaryId)) return false;
        return Objects.equals(this.article, that.article);
    }

    @Override
    public int hashCode()
    {
        int result = type.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (dictionaryId != null ? dictionaryId.hashCode() : 0);
        result = 31 * result + (article != null ? article.hashCode() : 0);
        return result;
    }

}
