/*
 * RxJava consumer that casts each emitted value to String and writes it into the owning fragment's
 * search field; a non-String value throws ClassCastException.
 */
package app.search.ui.adapters;

import io.reactivex.functions.Consumer;

public final class SearchTextSetter implements Consumer {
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
