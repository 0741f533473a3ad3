package app.search.ui.adapters;

public final class SearchTextSetter implements f.a.d0.b {
    public final BilingualSearchFragment owner;

    public SearchTextSetter(BilingualSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        SearchFragment fragment = this.owner;
        String it = (String) value;
        fragment.searchField.setText(it);
    }
}
