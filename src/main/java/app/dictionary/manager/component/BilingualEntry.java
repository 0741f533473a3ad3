package app.dictionary.manager.component;

/**
 * Sound base of a dictionary
 */
public class BilingualEntry extends DictionaryComponent
{
    /** shown name of the sound base */
    public final String title;

    public BilingualEntry(String url, long size, boolean demo, String version, String language, String title, String prcId)
    {
        super(Type.SOUND, prcId, language, prcId, url, size, version, demo);
        this.title = title;
    }
}
