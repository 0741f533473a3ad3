/*
 * Plain mutable record for one favorites entry, built from strings. Its five public fields are set
 * by the constructor and can be reassigned directly afterwards. Nothing checks the arguments for
 * null or copies them.
 */
package app.favorites;

public class FavoritesEntryInfo {
    public String title;
    public String subtitle;
    public String dictionaryId;
    public String path;
    public String note;

    public FavoritesEntryInfo(
            String title,
            String subtitle,
            String dictionaryId,
            String path,
            String extra,
            String note
    ) {
        this.title = title;
        this.subtitle = subtitle;
        this.dictionaryId = dictionaryId;
        this.path = path;
        this.note = note;
    }
}
