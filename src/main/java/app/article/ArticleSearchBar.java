/*
 * Keeps an article's search input and match counter in step with the screen and reports every
 * finished edit of the input to its listeners. Subclasses supply the view ids; the bar looks up
 * both views by id each time it needs them. After inflation the bar watches its own input, and
 * each edit reaches every listener registered through addSearchListener or attach, which share one
 * list.
 */
package app.article;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of the search in the article: the searched text and the match counter.
 */
public abstract class ArticleSearchBar extends LinearLayout implements TextWatcher {
    /**
     * Kept in registration order; one listener appears at most once, since adding compares with
     * equals first.
     */
    public final List<SearchTextListener> listeners = new ArrayList<>();

    public ArticleSearchBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract int getEditTextInputId();

    public abstract int getSearchResultViewId();

    public EditText getInput() {
        return (EditText) findViewById(getEditTextInputId());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered here rather than in the constructor because the input child exists only once
        // inflation is finished.
        getInput().addTextChangedListener(this);
    }

    public void setSearchText(String text) {
        EditText input = getInput();
        // Setting the same text again would still fire afterTextChanged and notify every listener,
        // so the text is replaced only when it differs.
        if (!input.getText().toString().equals(text)) {
            input.setText(text);
        }
    }

    public void setResultText(String text) {
        TextView result = (TextView) findViewById(getSearchResultViewId());
        if (result != null) {
            result.setText(text);
            // An empty or null text hides the counter instead of showing a blank field.
            result.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        focusSearchField();
    }

    public void focusSearchField() {
        EditText input = getInput();
        input.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard service may be absent, so focus is still taken without showing the
        // keyboard.
        if (keyboard != null) {
            keyboard.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void addSearchListener(SearchTextListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSearchListener(SearchTextListener listener) {
        listeners.remove(listener);
    }

    /**
     * A QueryListener is a SearchTextListener, so it joins the same list and receives the text as
     * onQueryChanged.
     */
    public void attach(QueryListener listener) {
        addSearchListener(listener);
    }

    public void detach(QueryListener listener) {
        removeSearchListener(listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Iterates over a copy so a listener may remove itself or others during the call without
        // breaking the loop.
        for (SearchTextListener listener : new ArrayList<>(listeners)) {
            listener.onSearchText(s.toString());
        }
    }
}
