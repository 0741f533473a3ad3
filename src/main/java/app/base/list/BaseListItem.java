package app.base.list;

/**
 * A list that keeps its current position as the selected index (the dictionary picker's list).
 */
public abstract class BaseListItem<ITEM_TYPE, METADATA_TYPE> extends app.paging.BaseListItem<ITEM_TYPE, METADATA_TYPE> {
    public int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCurrentPosition() {
        return getSelectedIndex();
    }

    @Override
    public void setPosition(int position) {
        selectedIndex = position;
        notifyListeners();
    }

    public void notifyListeners() {
        dispatchInvalidate();
    }
}
