/*
 * Plain holder for one directory: its name, parent path and a list of string–long pairs, all
 * stored by reference as passed.
 */
package favorites.migration;

import android.util.Pair;

import java.util.List;

public class DirectorySnapshot {
    public String name;
    public List<Pair<String, Long>> entries;
    public String parentPath;

    public DirectorySnapshot(String _name, List<Pair<String, Long>> _entries, String _parentPath){
        name = _name;
        entries = _entries;
        parentPath = _parentPath;
    }
}
