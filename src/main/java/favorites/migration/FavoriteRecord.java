/*
 * Mutable holder for one favorite; the constructor takes path before labels, and its arrays are
 * kept by reference, not copied.
 */
package favorites.migration;

public class FavoriteRecord {
    public String         dictId;
    public Long           timestamp;
    public String[]       labels;
    public byte[]         historyElement;
    public String         path;

    public FavoriteRecord(String _dictId, Long _timestamp, String _path, String[] _labels, byte[] _historyElement){
        dictId = _dictId;
        timestamp = _timestamp;
        path = _path;
        historyElement = _historyElement;
        labels = _labels;
    }
}
