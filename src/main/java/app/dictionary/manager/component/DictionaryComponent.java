package app.dictionary.manager.component;

import com.galmefen.dictionary_manager.FeatureName;

import java.io.Serializable;

/**
 * A component of a dictionary in the catalogue (word base, sound base, pictures, morphology)
 */
public abstract class DictionaryComponent implements Serializable
{
    /** in the order the download notifications and the component lists use (word base, pictures, sound) */
    public enum Type implements DictionaryComponentType
    {
        WORD_BASE,
        PICT,
        SOUND,
        WORD_FORM,
        MORPHO
    }

    /**
     * The other name of {@link Type} in the code: its constants are those of Type
     */
    public interface DictionaryComponentType
    {
        Type WORD_BASE = Type.WORD_BASE;
        Type PICT = Type.PICT;
        Type SOUND = Type.SOUND;
        Type WORD_FORM = Type.WORD_FORM;
        Type MORPHO = Type.MORPHO;
    }

    public final Type type;
    /** product (prc) id of the component */
    public final String id;
    /** language code of the component's data */
    public final String code;
    public final String sdcId;
    /** file name of the component (last segment of its url) */
    public final String name;
    public final String url;
    public final long size;
    public final String version;
    public final boolean isDemo;
    public final FeatureName featureName;
    /** shipped with the application (in its assets) */
    public boolean bundled;
    /** switched off: not to be used for the dictionary */
    public boolean disabled;

    public DictionaryComponent(Type type, String id, String code, String sdcId, String url, long size, String version, boolean isDemo)
    {
        this.type = type;
        this.id = id;
        this.code = code;
        this.sdcId = sdcId;
        this.url = url;
        this.name = url == null ? id : url.substring(url.lastIndexOf('/') + 1);
        this.size = size;
        this.version = version;
        this.isDemo = isDemo;
        this.featureName = new FeatureName(id);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        DictionaryComponent other = (DictionaryComponent) o;
        return type == other.type && isDemo == other.isDemo && size == other.size && equal(id, other.id)
                && equal(url, other.url) && equal(version, other.version) && equal(code, other.code);
    }

    private static boolean equal(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode()
    {
        int result = type.hashCode();
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (url == null ? 0 : url.hashCode());
        return 31 * result + (isDemo ? 1 : 0);
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{type=" + type + ", id=" + id + ", demo=" + isDemo + ", url=" + url + '}';
    }
}
