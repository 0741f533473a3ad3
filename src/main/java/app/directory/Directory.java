package app.directory;

import android.text.TextUtils;
import android.util.Pair;

import app.data.tree.Folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Directory<ITEM_TYPE> implements Folder<ITEM_TYPE> {
    /**
     * Hằng chứa danh sách các thư mục con.
     */
    public List<Directory<ITEM_TYPE>> mChildList;

    /**
     * Tên của thư mục.
     */
    public final String mName;

    /**
     * Hằng chứa các mục trong thư mục.
     */
    public List<ITEM_TYPE> mItems;

    /**
     * Hằng dùng để dẫn đến thư mục cha của thư mục.
     */
    public final Directory<ITEM_TYPE> mParent;
    /**
     * Hằng dùng để dẫn đến danh sách gồm từ điển và thời gian.
     */
    public final List<Pair<String, Long>> mListDictId = new ArrayList<>();

    /**
     * Hàm tạo lớp đối tượng.
     */
    public Directory(Directory<ITEM_TYPE> parent, String name, List<Pair<String, Long>> listDictId) {
        mChildList = new ArrayList<>();
        mItems = new ArrayList<>();
        mParent = parent;
        mName = name;
        if(listDictId != null) {
            mListDictId.addAll(listDictId);
        }
    }

    public final void addDictId(Pair<String, Long> dictId) {
        mListDictId.add(dictId);
    }

    public int depth() {
        return getParent() != null? getParent().depth() + 1 : 0;
    }

    /**
     * Tìm một thư mục có tên là đường dẫn của thư mục.
     * Nếu có, trả về thư mục, nếu không thì trả về null.
     */
    public Directory<ITEM_TYPE> findDirectory(String path) {
        if (path.equals(getPath())) {
            return this;
        }
        if (getParent() != null && path.equals(getParent().getPath())) {
            return getParent();
        }
        for (Directory<ITEM_TYPE> item : mChildList) {
            Directory<ITEM_TYPE> directory = item.findDirectory(path);
            if (directory != null) {
                return directory;
            }
        }
        return null;
    }

    public List<Directory<ITEM_TYPE>> getChildList() {
        return Collections.unmodifiableList(mChildList);
    }

    /**
     * @return danh sách các mục trong thư mục.
     */
    public List<ITEM_TYPE> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    public final List<Pair<String, Long>> getListDictId() {
        return mListDictId;
    }

    /** @return tên của thư mục. */
    public final String getName() {
        return mName;
    }

    /**
     * @return trả về thư mục cha của thư mục.
     */
    public final Directory<ITEM_TYPE> getParent() {
        return mParent;
    }

    /**
     * @return đường dẫn để vào thư mục.
     */
    public String getPath() {
        return mParent != null ? mParent.getPath() + mName : mName;
    }

    public Long getTimeByDictId(String line) {
        for(Pair<String, Long> pair: mListDictId) {
            if(pair.first.equals(line)) {
                return pair.second;
            }
        }
        return 0L;
    }

    public boolean hasDictId(String line) {
        for(Pair<String, Long> pair: mListDictId) {
            if(pair.first.equals(line)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param entry là một mục trong danh sách các mục.
     * @return Trả về true nếu thư mục chứa mục này.
     */
    public boolean hasItem(ITEM_TYPE entry) {
        return mItems.contains(entry);
    }

    public void removeDictId(String line) {
        for(Pair<String, Long> pair: mListDictId) {
            if(pair.first.equals(line)) {
                mListDictId.remove(pair);
                break;
            }
        }
    }

    /**
     * So sánh hai thư mục cùng lớp theo chuỗi mô tả của chúng.
     * @param o là một thư mục.
     * @return trả về true nếu hai chuỗi mô tả giống nhau, không thì là false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Directory directory = (Directory) o;
        return directory.toString().equals(this.toString());
    }

    /**
     * @return trả về chuỗi mô tả của thư mục.
     */
    @Override
    public String toString() {
        return "Directory{" + "Parent=" + (mParent == null ? "" : mParent.getPath()) + ", ChildList=" + mChildList + ", Items=" + mItems + ", Name='" + mName + ", mListDictId ='" + TextUtils.join(", ", mListDictId) + '\'' + '}';
    }
}
