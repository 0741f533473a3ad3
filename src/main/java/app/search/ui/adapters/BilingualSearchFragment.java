/*
 * Runs the bilingual search screen, turning the search field's text into a controller query and
 * showing the results. refreshDictionaries asks the controller for one of two things: a plain
 * headword list, when the search type is null, which feeds both the result list and the alphabet
 * index; or a typed data source whose items are per-tab headword lists, which goes to the tab
 * strip. Picking a tab pushes that tab's list into the result adapter. Data source callbacks
 * (onSearchUpdated, and onResultsLoaded through ResultsObserver) decide whether to switch to or
 * from the did-you-mean search type, restore a saved scroll position, and update which views are
 * visible. The selected tab index, the needsScrolling flag and the one-shot scroll flags are
 * shared between these callbacks and the lifecycle methods, and onStop detaches the listeners and
 * saves the scroll position.
 */
package app.search.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.font.FontsUtils;

import app.ui.dialogs.ConfirmDialogs;
import app.paging.DataSource;
import app.core.dictionary.Language;
import app.core.search.Headword;
import app.core.engine.ScrollRequest;
import app.core.search.SearchType;
import app.core.search.SearchDirection;
import app.screen.DictionaryScreen;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.hint.ScreenType;
import app.ui.decoration.DividerItemDecoration.DividerDecorationBuilder;
import app.ui.decoration.DividerItemDecoration.Orientation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Fragment implementing the bilingual search screen of the application
 */
public class BilingualSearchFragment extends SearchFragment implements DataSource.ResultsListener,
                                                                       DataSource.SearchUpdateListener,
                                                                       DictionarySelectionListener,
                                                                       LanguageSelectionListener,
                                                                       ConfirmDialogs.ConfirmDialogListener {

    /**
     * Created in onCreateView; refreshDictionaries and every data source callback dereference it,
     * so they depend on onCreateView having run first.
     */
    public BilingualHeadwordAdapter resultAdapter;

    /**
     * Holds the typed-search data source; each of its items is the headword list for one tab, and
     * selecting a tab calls onArticleListSelected.
     */
    public FtsTabAdapter ftsTabAdapter = new FtsTabAdapter();
    /**
     * Receives the headword data source only in plain headword search and null in typed search;
     * the observer registered in onCreateView hides the list whenever it has no items.
     */
    public AlphabetAdapter alphabetAdapter = new AlphabetAdapter();

    public TextView didYouMeanView;
    /**
     * Index into the typed-search data source; reset to 0 on every new query and saved across
     * recreation under "SelectedFtsTab".
     */
    public int selectedFtsTab;
    public RecyclerView alphabetList;
    public RecyclerView ftsTabList;
    public RecyclerView normalResultList;

    public TextView noResultView;
    public ImageButton searchTypeButton;
    public ImageButton clearButton2;
    /**
     * -1 means no language has been seen yet, so the first onLanguageSelected call is not tracked
     * as a language switch.
     */
    public int lastLanguage= -1;
    /**
     * Set in onStop and restored from the saved state; while true, onSearchUpdated scrolls back to
     * the controller's saved position and onArticleListSelected skips its jump to the top.
     */
    public boolean needsScrolling =false;
    /**
     * Cleared when the did-you-mean search is reverted to plain search, so the next
     * onResultsLoaded skips its no-results check once and does not switch straight back; it is
     * then set to true again.
     */
    public boolean checkDidYouMean = true;
    public boolean voiceSearchAvailable = false;
    /**
     * Records whether the last onTextChanged saw text that differed from the controller's query;
     * read by onResultsLoaded to decide whether to scroll.
     */
    public boolean textChanged = false;
    public boolean alphabetClicked = false;
    /**
     * One-shot request, consumed in onResultsLoaded, to scroll to the data source's position after
     * the next load; set on resume and when the search type is toggled.
     */
    public boolean scrollOnNextLayout = false;

    @Override
    public void onModelChanged() {
        // Rebinds every row so a new text size from the controller reaches rows that are already
        // visible.
        resultAdapter.setTextSize(getController().getTextSize());
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDictionaries(){
        // Returns without touching either adapter while the controller reports a source language
        // of -2.
        if(getController().getLanguageFrom() == -2){
            return;
        }

        // The saved type picks the branch: null means plain headword search, and any other type
        // means the typed data source shown as tabs.
        final SearchType savedSearchType = getController().getSearchType();

        // Both adapters are emptied first, so items from the mode that was used before do not stay
        // on screen.
        ftsTabAdapter.setItems(null);
        resultAdapter.setItems(null);

        String selectedSearchPattern = getController().getQuery();
        if(selectedSearchPattern == null || selectedSearchPattern.equals("")){
            selectedSearchPattern = "";
        }

        // Plain search: the same headword list drives both the result rows and the alphabet index.
        if(savedSearchType == null){
            Headword dataSource = getController().searchArticles(ScrollRequest.Main,
                                                                 selectedSearchPattern,
                                                                 false,
                                                                 false).getArticleItemList();

            resultAdapter.setItems(dataSource);
            alphabetAdapter.setDataSource(dataSource);
        }
        else{
            // Typed search in alphabetical direction; the result adapter stays empty here and is
            // filled when a tab is selected through onArticleListSelected.
            final DataSource<Headword, Dictionary.Direction> ftsDataSource = getController().searchWithType(selectedSearchPattern,
                                                                                                             false,
                                                                                                             savedSearchType,
                                                                                                             SearchDirection.Alphabetical);
            ftsTabAdapter.setItems(ftsDataSource);

            alphabetAdapter.setDataSource(null);
        }
    }

    /**
     * Stores the tab position before clearSelection runs, because onSearchUpdated later reapplies
     * selectedFtsTab to the tab adapter. A null list changes neither the results nor the
     * selection.
     */
    public void onArticleListSelected(Headword newResultList){
        selectedFtsTab = ftsTabAdapter.getSelectedPosition();
        if(newResultList != null){
            resultAdapter.setItems(newResultList);
            ftsTabAdapter.clearSelection();
            if(!needsScrolling) {
                scrollToOffset(normalResultList, new ScrollPosition(0, 0));
            }
        }
    }

    @Override
    public void onSearchUpdated(){
        // The local holds the did-you-mean type; the two branches below compare the controller's
        // current type against it.
        SearchType oldSearchType = SearchType.SEARCH_TYPE_DID_YOU_MEAN;
        DataSource<Headword, Dictionary.Direction> ftsDataSource = ftsTabAdapter.getDataSource();
        if(ftsDataSource != null){
            // If the selected tab is empty, moves the selection to the first tab that has items;
            // for tab counts [0, 5, 3] with tab 0 selected, tab 1 is chosen. If every tab is
            // empty, the index is left unchanged.
            if(ftsDataSource.getItem(selectedFtsTab) != null &&
               ftsDataSource.getItem(selectedFtsTab).getCount() == 0 ) {
                for(int i=0; i<ftsDataSource.getCount(); i++){
                    if(ftsDataSource.getItem(i).getCount() != 0){
                        selectedFtsTab = i;
                        break;
                    }
                }
            }
            ftsTabAdapter.setSelectedPosition(selectedFtsTab);
        }
        // Switches to did-you-mean only when the adapter has a data source with no rows, nothing
        // is pending, the type is neither did-you-mean nor wildcard, typed search is visible and
        // the query is not empty. The switch is posted with a 10 ms delay, so it runs outside this
        // callback, and the early return skips the notifications below.
        if(resultAdapter.getDataSource() != null &&
           resultAdapter.getItemCount() == 0 &&
           !getController().isDataPending() &&
           !oldSearchType.equals(getController().getSearchType())&&
           !SearchType.SEARCH_TYPE_WILD_CARD.equals(getController().getSearchType())&&
           getController().isFtsVisible() &&
           !getController().getQuery().isEmpty()
        )
        {
            getHandler().postDelayed(() ->
                                     {
                                         getController().setSearchType(SearchType.SEARCH_TYPE_DID_YOU_MEAN);
                                         refreshDictionaries();
                                         selectedFtsTab = 0;
                                     },
                                     10);
            return;
        }
        // The reverse case: did-you-mean is active with no rows while data is still pending. The
        // fragment drops back to plain search and sets checkDidYouMean to false, so the next load
        // does not switch to did-you-mean again.
        if(resultAdapter.getItemCount() == 0 &&
           oldSearchType.equals(getController().getSearchType()) &&
           getController().isDataPending()) {
            checkDidYouMean=false;
            getController().setSearchType(null);
            refreshDictionaries();
            selectedFtsTab = 0;
            return;
        }
        else {
            ftsTabAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetChanged();

            // Restores the position saved in onStop. The restore is posted so that it runs after
            // the list has laid out the new items, and the flag is cleared so that later updates
            // do not jump back.
            if (needsScrolling) {
                RecyclerView resultList = normalResultList;
                ScrollPosition positionToScrollTo = getController().getScrollPosition();
                RecyclerView.LayoutManager layoutManager = resultList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    resultList.post(() -> restoreScrollPosition(layoutManager, positionToScrollTo));
                }
                needsScrolling = false;
            }

            /*
             * update visibility and Did You Mean message
             */
            updateVisibility();
        }
    }

    /**
     * Passed to the result adapter as its filter and removed from the result data source in
     * onStop.
     */
    public final DataSource.Listener resultsObserver = new ResultsObserver();

    /**
     * Forwards the search-update and results-loaded events to the fragment. Range changes are
     * forwarded as item range notifications only for ITEM_RANGE_CHANGED events, and only while the
     * adapter has a data source.
     */
    private class ResultsObserver implements DataSource.ResultsListener,
                                             DataSource.SearchUpdateListener,
                                             DataSource.ChangeListener {

        @Override
        public void onRangeChanged(DataSource.ChangeEvent event, int positionStart, int itemCount) {
            if(resultAdapter.getDataSource() != null && event == DataSource.ChangeEvent.ITEM_RANGE_CHANGED) {
                resultAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onSearchUpdated() {
            BilingualSearchFragment.this.onSearchUpdated();
        }

        @Override
        public void onResultsLoaded(DataSource dataSource) {
            BilingualSearchFragment.this.onResultsLoaded(dataSource);
        }
    }

    /**
     * When a purchase is required, shows a dialog whose answer arrives in onDialogResult under
     * "FTS_NOT_AVAILABLE_TAG". Otherwise it toggles the type: any typed type (FTS, did-you-mean or
     * wildcard) goes back to null, and null becomes FTS. scrollOnNextLayout is set so that the
     * next load scrolls to the data source's position.
     */
    public void onTypeClicked(View view){
        if (getController().isFtsPurchaseRequired()) {
            ConfirmDialogs.ConfirmDialogFragment dialog = new ConfirmDialogs.ConfirmDialogFragment();
            dialog.setPositiveText(getString(StringIds.search_manager_ui_full_search_buy));
            dialog.setNegativeText(getString(StringIds.search_manager_ui_buy));
            dialog.setNeutralText(getString(StringIds.utils_slovoed_ui_common_cancel));
            ConfirmDialogs.show(BilingualSearchFragment.this, "FTS_NOT_AVAILABLE_TAG", dialog);
        } else {
            boolean ftsSearch = isFtsSearchType();
            SearchType searchType = ftsSearch ? null : SearchType.SEARCH_TYPE_FTS;
            getController().setSearchType(searchType);
            performSearch();
            updateSearchTypeIcon(isFtsSearchType());
            scrollOnNextLayout = true;
            refreshDictionaries();
        }
    }

    /**
     * Creates and initializes the view for the fragment
     * @param inflater Inflater to use to create the view
     * @param container Parent container by which the view will be instantiated
     * @param savedInstanceState Bundle containing saved state information
     * @return Created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.bilingual_search_tab_fragment, container, false);

        // Taking the current language here keeps the first onLanguageSelected call with the same
        // language from counting as a switch.
        lastLanguage = getController().getLanguageFrom();
        // Restores the tab and the pending scroll from a recreated instance; on first creation
        // both keep their field defaults.
        if(savedInstanceState != null) {
            selectedFtsTab = savedInstanceState.getInt("SelectedFtsTab");
            needsScrolling = savedInstanceState.getBoolean("isNeedScrolling");
        }
        alphabetList= view.findViewById(ViewIds.alphabet);

        alphabetAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                alphabetList.setVisibility(alphabetAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        setHasOptionsMenu(true);
        // A saved keyboard state takes priority over the controller's default; onResume passes
        // this value on through debounceAction.
        keyboardOpen = (savedInstanceState != null) ? savedInstanceState.getBoolean("needOpenKeyboard") : getController().isKeyboardOpenNeeded();
        searchField = view.findViewById(ViewIds.searchText);
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);
        updateSearchBarMenu(view);
        searchTypeButton= view.findViewById(ViewIds.searchType);
        // When typed search must be purchased, plain search is forced and the icon shows the
        // headword state, whatever type was saved.
        if(getController().isFtsPurchaseRequired()){
            updateSearchTypeIcon(false);
            getController().setSearchType(null);
        } else {
            boolean ftsSearch = isFtsSearchType();
            updateSearchTypeIcon(ftsSearch);
        }
        if(searchTypeButton != null) {
            searchTypeButton.setOnClickListener(this::onTypeClicked);
        }
        clearButton2= view.findViewById(ViewIds.clearSearchText);
        if(clearButton2 != null) {
            clearButton2.setOnClickListener(this::clearSearchText);
        }


        // for articles:
        didYouMeanView = view.findViewById(ViewIds.did_you_mean);
        normalResultList = view.findViewById(ViewIds.normal_result_list);
        noResultView = view.findViewById(ViewIds.no_result);

        // The headword listener, the results filter and the colours must be set on the adapter
        // before it is attached to the list.
        resultAdapter = new BilingualHeadwordAdapter(getController());
        resultAdapter.setHeadwordListener(this);
        resultAdapter.setFilter(resultsObserver);
        // Colours are passed as hex strings built from ARGB ints; for example, 0xFF336699 becomes
        // "#ff336699".
        resultAdapter.setColors(
                new HeadwordColors.Builder()
                        .setBaseColor("#"+Integer.toHexString(
                                ResourcesCompat.getColor(getResources(), ColorIds.BilingualHighlightTextColor, null)))
                        .setHeadwordColor("#"+Integer.toHexString(
                                ResourcesCompat.getColor(getResources(), ColorIds.BilingualNumerationColor, null)))
                        .setTranslationColor("#"+Integer.toHexString(
                                ResourcesCompat.getColor(getResources(), ColorIds.BilingualPartOfSpeechColor, null)))
                        .build());
        normalResultList.setLayoutManager(new LinearLayoutManager(getContext()));
        normalResultList.addOnScrollListener(new KeyboardHidingScrollListener(this));
        normalResultList.setAdapter(resultAdapter);


        // The flag set before the search makes onResultsLoaded skip the did-you-mean check and
        // scroll to the tapped letter's position.
        alphabetAdapter.setListener(s -> {
            alphabetClicked =true;
            getController().searchArticles(ScrollRequest.Main, s, false, false);
        });
        alphabetList.setAdapter(alphabetAdapter);
        alphabetList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        FontsUtils.setFontToTextViews(FontsUtils.FontType.DEJA_VU_SANS, searchField, didYouMeanView, noResultView);

        // fts tabs:
        ftsTabList = view.findViewById(ViewIds.fts_tab_list);
        // The fragment itself is the typed data source's listener (removed in onStop), and tab
        // taps are routed to onArticleListSelected.
        ftsTabAdapter.setListener(this::onArticleListSelected);
        ftsTabAdapter.setFilter(this);
        ftsTabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ftsTabList.addItemDecoration(
                new DividerDecorationBuilder(getContext())
                        .setMargin(TypedValue.COMPLEX_UNIT_DIP, 10)
                        .setStrokeWidth(1.5f)
                        .setOrientation(Orientation.Vertical)
                        .setIncludeEdges(false)
                        .setColor(getResources().getColor(ColorIds.BilingualFTSDividerColor))
                        .build());
        ftsTabList.setAdapter(ftsTabAdapter);

        return view;
    }

    @Override
    public void onDialogResult(String requestKey, int resultCode, Bundle bundle) {
        // Only result code -1, under either of the two purchase dialog keys, starts the purchase
        // flow; every other code is ignored.
        if (resultCode == -1 &&
            ("FTS_NOT_AVAILABLE_TAG".equals(requestKey) || "CLIPBOARD_NOT_AVAILABLE_TAG".equals(requestKey))) {
            getController().buyFullSearch(getActivity());
        }
    }

    /**
     * FTS, did-you-mean and wildcard all count as typed search; null or any other type counts as
     * plain headword search.
     */
    public final boolean isFtsSearchType() {
        return SearchType.SEARCH_TYPE_FTS.equals(getController().getSearchType()) ||
                SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(getController().getSearchType())||
                SearchType.SEARCH_TYPE_WILD_CARD.equals(getController().getSearchType());
    }

    @Override
    public void onLanguageSelected(int lang) {
        // A switch is tracked only when a previous language exists, it differs from the new one,
        // and the fragment is resumed.
        if (lastLanguage != -1 && lastLanguage != lang) {
            if (isResumed()) {
                getController().trackEvent(ScreenType.SwitchLanguage, getFragmentManager());
            }
        }
        lastLanguage = lang;
        // Voice support is set up again before the menu icon is refreshed, because the icon
        // depends on whether the new language has a recognizer.
        VoiceSearchSupport.init(getContext());
        updateSearchBarMenu(getView());

    }

    /**
     * The purchase gate mirrors onTypeClicked, under its own dialog key; the popup is dismissed in
     * both branches.
     */
    public void onClipboardClicked(PopupWindow menu, View v) {
        if (getController().isFtsPurchaseRequired()) {
            ConfirmDialogs.ConfirmDialogFragment dialog = new ConfirmDialogs.ConfirmDialogFragment();
            dialog.setPositiveText(getString(StringIds.search_manager_ui_clipboard_buy_to_use));
            dialog.setNegativeText(getString(StringIds.search_manager_ui_buy));
            dialog.setNeutralText(getString(StringIds.utils_slovoed_ui_common_cancel));
            ConfirmDialogs.show(BilingualSearchFragment.this, "CLIPBOARD_NOT_AVAILABLE_TAG", dialog);
        } else {
            pasteFromClipboard();
        }
        menu.dismiss();
    }

    public final void updateSearchBarMenu(View view) {
        // Does nothing when there is no view, for example when onLanguageSelected arrives before
        // the view exists.
        if(view == null){
            return;
        }
        // Voice search needs a recognizer, and then either a language map with at most one entry
        // or an entry for the current language's code. For example, with the map {en, de} and the
        // code fr, it is unavailable and the clipboard icon is shown.
        int dicId = getController().getLanguageFrom();
        // with a single supported dictionary no key lookup is needed
        boolean hasVoiceSearchDictionary = VoiceSearchSupport.hasRecognizer &&
                (VoiceSearchSupport.languageMap.size() <= 1 ||
                 VoiceSearchSupport.languageMap.containsKey(Language.fromId(dicId).code));
        voiceSearchAvailable = hasVoiceSearchDictionary;

        ImageButton imageButton = view.findViewById(ViewIds.searchBarMenu);

        if (voiceSearchAvailable) {
            imageButton.setImageResource(DrawableIds.bilingual_voice_search);
        } else {
            imageButton.setImageResource(DrawableIds.bilingual_clipboard);
        }

        imageButton.setOnClickListener(this::showSearchBarMenu);
    }

    @Override
    public void onDictionaryListChanged() {
        // When a purchase becomes required, the icon is reset and the field is cleared, so later
        // updateSearchTypeIcon calls no longer change the button.
        if (getController().isFtsPurchaseRequired()) {
            updateSearchTypeIcon(false);
            getController().setSearchType(null);
            searchTypeButton = null;
        }
        (new Handler()).post(this::refreshDictionaries);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The clear button shows whenever the field has text, even when the query does not change.
        String text = searchField.getText().toString();

        boolean enabled = !text.isEmpty();

        if (clearButton2 != null) {
            clearButton2.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

        // Returns early when the field matches the controller's query, so writing the current
        // query back into the field starts no new search.
        boolean textChanged = !text.equals(getController().getQuery());
        this.textChanged=textChanged;
        if (!textChanged) {
            return;
        }

        FragmentActivity activity = getActivity();
        // A special query is consumed by the controller and the field is emptied, which re-enters
        // this method with empty text.
        if (activity != null && getController().handleSpecialQuery(activity, text)) {
            searchField.setText("");
        } else {
            getController().setQuery(text);
            selectedFtsTab = 0;
            refreshDictionaries();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard state restored in onCreateView is applied here, once the fragment is
        // visible again.
        debounceAction(searchField, keyboardOpen);

        updateVisibility();
        // Makes the first load after resuming scroll to the data source's position.
        scrollOnNextLayout = true;
        refreshDictionaries();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("needOpenKeyboard", keyboardOpen);
        savedInstanceState.putInt("SelectedFtsTab", selectedFtsTab);
        savedInstanceState.putBoolean("isNeedScrolling", needsScrolling);
    }

    @Override
    public void onStart() {
        // Results are observed on the main thread, because SearchTextSetter works with this
        // fragment's views.
        disposables.add(getController().getResultsObservable()
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new SearchTextSetter(this)));
        super.onStart();
    }

    @Override
    public void onStop() {
        // Detaches both listeners, so no data source callbacks reach the fragment while it is
        // stopped.
        DataSource<Headword, Dictionary.Direction> ftsDataSource = ftsTabAdapter.getDataSource();
        if (ftsDataSource != null){
            ftsDataSource.removeListener(this);
        }

        DataSource resultDataSource = resultAdapter.getDataSource();
        if (resultDataSource != null) {
            resultDataSource.removeListener(resultsObserver);
        }

        // Saves the first visible item and its pixel offset; for example, item 12 with its top at
        // -40 is saved as ScrollPosition(12, -40). Nothing is saved when that item has no view.
        ScrollPosition positionToScroll = null;
        RecyclerView.LayoutManager layoutManager = normalResultList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstVisibleItem = lm.findFirstVisibleItemPosition();
            View view = lm.findViewByPosition(firstVisibleItem);
            if (view != null) {
                int topOffset = LinearLayoutManager.VERTICAL == lm.getOrientation() ?
                        view.getTop() :
                        view.getLeft();
                positionToScroll = new ScrollPosition(firstVisibleItem, topOffset);
            }
        }
        if (positionToScroll != null) {
            getController().saveScrollPosition(positionToScroll);
        }

        // Marks the saved position for restoring in the first onSearchUpdated after the fragment
        // is shown again.
        needsScrolling = true;
        super.onStop();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Voice support is set up as soon as a context exists, before updateSearchBarMenu reads it
        // in onCreateView.
        VoiceSearchSupport.init(context);
    }

    /**
     * Builds the search bar popup. The voice row and its info button are wired only when voice
     * search is available, and otherwise the voice row is hidden; the clipboard row is always
     * wired.
     */
    public final void showSearchBarMenu(final View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menu = layoutInflater.inflate(LayoutIds.bilingual_bar_menu, null);

        final PopupWindow menuWindow = showInfoPopup(menu, view);

        View voiceSearchButton = menu.findViewById(ViewIds.voice_search);
        View clipboardButton = menu.findViewById(ViewIds.clipboard);

        if (voiceSearchAvailable) {
            menu.findViewById(ViewIds.voice_search_info).setOnClickListener(v -> showMenuItem(view,
                                                                                              StringIds.search_manager_ui_voice_search,
                                                                                              DrawableIds.bilingual_voice_search,
                                                                                              StringIds.search_manager_ui_voice_info));

            voiceSearchButton.setOnClickListener(v -> {
                requestVoiceSearch();
                menuWindow.dismiss();
            });
        } else {
            voiceSearchButton.setVisibility(View.GONE);
        }

        menu.findViewById(ViewIds.clipboard_info).setOnClickListener(v -> showMenuItem(view,
                                                                                       StringIds.search_manager_ui_clip_board,
                                                                                       DrawableIds.bilingual_clipboard,
                                                                                       StringIds.search_manager_ui_clip_board_info));
        clipboardButton.setOnClickListener(v -> onClipboardClicked(menuWindow, v));
    }

    public final void requestVoiceSearch() {
         // Request code 1234 is the value that onActivityResult checks for.
         VoiceSearchSupport.startVoiceRecognition(this, lastLanguage, 1234);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Takes the first recognition match. needsScrolling is cleared so no old position is
        // restored, and setting the text goes through onTextChanged to become the query.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (!textMatchList.isEmpty()) {
                String query = textMatchList.get(0);
                needsScrolling = false;
                searchField.setText(query);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogClosed(String tag, Dialog dialog, final Bundle data) {

    }

    @Override
    public void onDictionarySelected(Dictionary.DictionaryId dicId) {
        // The field's current text becomes the query before the search is run again for the newly
        // selected dictionary.
        getController().setQuery(searchField.getText().toString());
        refreshDictionaries();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == ViewIds.search_manager_ui_go_to_history_action) {
            getController().openScreen(DictionaryScreen.History);
            return true;
        } else if (item.getItemId() == ViewIds.search_manager_ui_go_to_favorites_action) {
            getController().openScreen(DictionaryScreen.Favorites);
            return true;
        } else {
            return false;
        }
    }

    public final void updateSearchTypeIcon(boolean ftsSearch) {
        if (searchTypeButton != null) {
            // The hint is reset on every call, whether or not the button is still present.
            searchTypeButton.setImageResource(!ftsSearch ? DrawableIds.icn_search_headword : DrawableIds.icn_search_fts);
        }
        searchField.setHint(StringIds.search_manager_ui_type_here);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.search_toolbar_menu, menu);
    }

    /**
     * Typed tabs are shown only when the type is exactly FTS and either typed search is visible or
     * there are results.
     */
    public final void updateVisibility() {
        // show the correct Did You Mean message
        SearchType oldSearchType = SearchType.SEARCH_TYPE_FTS;
        ftsTabList.setVisibility(oldSearchType.equals(getController().getSearchType()) &&
                (getController().isFtsVisible() || resultAdapter.getItemCount() != 0) ?
                View.VISIBLE :
                View.GONE);
        // With no rows, the no-result message is hidden only for FTS with an empty query; the
        // did-you-mean message is shown only when there are rows and did-you-mean is the active
        // type.
        if(resultAdapter.getItemCount() == 0){
            normalResultList.setVisibility(View.GONE);
            noResultView.setVisibility( oldSearchType.equals(getController().getSearchType()) &&
                                        TextUtils.isEmpty(getController().getQuery()) ?
                                        View.GONE :
                                        View.VISIBLE );
            didYouMeanView.setVisibility( View.GONE );

        }
        else {
            normalResultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility( View.GONE );
            didYouMeanView.setVisibility( SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(getController().getSearchType()) ?
                                          View.VISIBLE :
                                          View.GONE );
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        super.onEditorAction(textView, actionId, keyEvent);
        // Only the search action commits the field's text as the query and resets the tab; other
        // actions return false and are left to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getController().setQuery(textView.getText().toString());
            refreshDictionaries();
            selectedFtsTab = 0;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResultsLoaded(DataSource dataSource) {
        // Checks for results only when the query is not empty, the check is not suppressed, and
        // the load was not caused by an alphabet tap. The query is checked with non-word
        // characters removed, so "ice-cream!" is checked as "icecream".
        if(!TextUtils.isEmpty(getController().getQuery()) &&
           checkDidYouMean &&
           !alphabetClicked){
            if(!getController().hasResults(getController().getQuery().replaceAll("\\W+", ""))){
                // Like onSearchUpdated, the switch to did-you-mean is posted with a 10 ms delay,
                // and the early return leaves the flags unconsumed.
                getHandler().postDelayed(() ->
                                         {
                                             getController().setSearchType(SearchType.SEARCH_TYPE_DID_YOU_MEAN);
                                             refreshDictionaries();
                                             selectedFtsTab = 0;
                                         },
                                         10);
                return;
            }
        }
        // Re-enables the check for later loads after one load has skipped it.
        checkDidYouMean =true;

        // Posted so it runs after layout; any one of the three triggers scrolls to the data
        // source's position, and the alphabet and one-shot flags are consumed.
        normalResultList.post(() ->
                              {
                                  LinearLayoutManager manager = (LinearLayoutManager) normalResultList.getLayoutManager();
                                  if(manager != null && (textChanged || alphabetClicked || scrollOnNextLayout)){
                                      alphabetClicked =false;
                                      scrollOnNextLayout=false;
                                      manager.scrollToPositionWithOffset(dataSource.getPosition(),0);
                                  }
                              });
    }
}
