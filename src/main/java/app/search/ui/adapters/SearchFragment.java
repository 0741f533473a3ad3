/*
 * Base Android fragment for a search screen that connects a search controller to a text field,
 * soft-keyboard timing, info popups and clipboard sharing. onAttach and onStart obtain a
 * controller from SearchManagerHolder's provider. onStart subscribes to the controller's
 * restore-state stream and registers as its listener, and onStop undoes both and clears the
 * registry's active controller when that is the bilingual one. Showing the keyboard is debounced
 * through a runnable kept in KeyboardUtils and posted on this fragment's handler. Several methods
 * cast this to BilingualSearchFragment, so for any other subclass they throw ClassCastException.
 */
package app.search.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.galmefen.article_manager.ShareActivitySqliteBilingual;

import androidx.fragment.app.Fragment;

import app.hint.ScreenType;
import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManagerHolder;
import app.keyboard.KeyboardUtils;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.core.search.SearchType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public abstract class SearchFragment extends Fragment implements SearchListener, SearchCallbacks, TextView.OnEditorActionListener, TextWatcher
{

    /**
     * Assigned by initController and left null if SearchManagerHolder.provider is null, but the
     * lifecycle methods below call it directly.
     */
    public SearchController controller;

    /**
     * Whether the keyboard should be shown on resume. It starts true, is refreshed from the
     * controller on item selection and state restore, and is written to the saved state.
     */
    public boolean keyboardOpen = true;
    public EditText searchField;
    public ImageButton closeButton;
    public ImageButton clearButton;
    /**
     * Created on the thread that builds the fragment. Keyboard show and hide tasks run here, and
     * onStop drops all of its pending callbacks.
     */
    public Handler handler = new Handler();

    /**
     * Holds the restore-state subscription made in onStart; onStop clears it so each start adds
     * exactly one.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SearchController getController()
    {
        return controller;
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * The cast needs a LinearLayoutManager; scrollToOffset checks for one before posting this
     * call.
     */
    public static void restoreScrollPosition( final RecyclerView.LayoutManager m, final ScrollPosition scrollPos )
    {
        // Sets the pending scroll position and offset, drops the saved anchor and requests a new layout.
        LinearLayoutManager manager = (LinearLayoutManager) m;
        manager.scrollToPositionWithOffset( scrollPos.position, scrollPos.offset );
    }

    /**
     * Runs from both onAttach and onStart, so each call replaces controller with whatever
     * createSearchManager returns. The context is passed only while the fragment is attached.
     */
    public void initController()
    {
        if ( SearchManagerHolder.provider != null )
        {
            controller = SearchManagerHolder.provider.createSearchManager( "CONTROLLER_TYPE_BILINGUAL" );
        }

        if ( getContext() != null )
        {
            this.controller.setContext( getContext() );
        }
    }

    /**
     * Views taken from the bilingual_menu_item layout; every field stays null when inflation does
     * not happen.
     */
    public class MenuItemViews
    {

        public TextView nameView;
        public TextView infoView;
        public ImageView iconView;
        public View itemView;
    }

    /**
     * Inflates a menu item, fills its name, icon and description, and pops it up under b; nothing
     * is shown when the fragment has no activity.
     */
    public void showMenuItem( final View b, final int nameRes, final int iconRes, final int descRes )
    {
        BilingualSearchFragment fragment = (BilingualSearchFragment) this;
        MenuItemViews result = fragment.new MenuItemViews();

        if ( fragment.getActivity() != null )
        {
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService( ( "layout_inflater" ) );
            if ( inflater != null )
            {
                result.itemView = inflater.inflate( LayoutIds.bilingual_menu_item, null );
                result.nameView = (TextView) result.itemView.findViewById( ViewIds.name );
                result.infoView = (TextView) result.itemView.findViewById( ViewIds.info );
                result.iconView = (ImageView) result.itemView.findViewById( ViewIds.icon );
            }
        }

        if ( result.itemView != null )
        {
            if ( result.nameView != null )
            {
                result.nameView.setText( nameRes );
            }
            if ( result.iconView != null && getContext() != null )
            {
                result.iconView.setImageDrawable( getContext().getDrawable( iconRes ) );
            }
            if ( result.infoView != null && getContext() != null )
            {
                final String description = getContext().getString( descRes );
                Spanned formattedDescription;
                // With "$" the text is not parsed as HTML. For "Tap $x$ to open", the span runs
                // from the first "$" through the last one, so "$x$" is drawn as the icon. Without
                // "$" the text goes through Html.fromHtml.
                if ( description.contains( "$" ) )
                {
                    // The text between the "$" marks is replaced by the icon.
                    final SpannableString spannableString = new SpannableString( description );
                    final Drawable drawable = ContextCompat.getDrawable( getContext(), iconRes );
                    if ( drawable != null )
                    {
                        // The icon is scaled to 70% and truncated, so a 48x48 drawable becomes
                        // 33x33 (48 * 0.7 = 33.6). Span alignment 1 is ALIGN_BASELINE.
                        drawable.setBounds( 0, 0,
                                (int) ( drawable.getIntrinsicWidth() * 0.7 ),
                                (int) ( drawable.getIntrinsicHeight() * 0.7 ) );
                        spannableString.setSpan( new ImageSpan( drawable, 1 ),
                                description.indexOf( "$" ),
                                description.lastIndexOf( "$" ) + 1,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                    }
                    formattedDescription = spannableString;
                }
                else
                {
                    formattedDescription = Html.fromHtml( description );
                }

                result.infoView.setText( formattedDescription );
                result.infoView.setVisibility( View.VISIBLE );
            }

            showInfoPopup( result.itemView, b );
        }
    }

    /**
     * Width comes from a dimension resource, and height -2 is WRAP_CONTENT. The popup is
     * focusable, and its transparent background plus outside touch let a tap outside dismiss it.
     * It opens below the anchor, left-aligned. showMenuItem ignores the returned window.
     */
    public PopupWindow showInfoPopup( View popup, View anchor )
    {
        int popupWidth =
                (int) ( (BilingualSearchFragment) this ).getResources().getDimension( DimenIds.article_manager_ui_search_in_article_info_popup_width );
        int popupHeight = -2;

        PopupWindow popupWindow = new PopupWindow( popup, popupWidth, popupHeight, true );

        popupWindow.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        popupWindow.setOutsideTouchable( true );
        popupWindow.setElevation( 20f );

        popupWindow.showAsDropDown( anchor, 0, 0 );

        return popupWindow;
    }


    /**
     * In did-you-mean mode the suggestion's headword is put into the field and marked selected,
     * and the article opens only if the controller allows it. In every other mode the article
     * opens at once.
     */
    @Override
    public void onItemSelected( final int position, final ArticleItem item )
    {
        keyboardOpen = controller.shouldOpenKeyboard();

        boolean finish = true;
        if ( SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals( controller.getSearchType() ) )
        {
            searchField.setText( item.headword );
            controller.setSuggestionSelected( true );
            finish = controller.shouldOpenArticle();
        }

        if ( finish )
        {
            controller.openArticle( item );
        }
    }

    /**
     * A null search type opens the simple search screen and full-text search opens its own screen.
     * Any other type opens nothing.
     */
    public void performSearch()
    {
        ScreenType screenType = null;
        if ( controller.getSearchType() == null )
        {
            screenType = ScreenType.SimpleSearch;
        }
        else if ( SearchType.SEARCH_TYPE_FTS.equals( controller.getSearchType() ) )
        {
            screenType = ScreenType.FullTextSearch;
        }
        if ( screenType != null )
            controller.openScreen( screenType, getFragmentManager() );
    }

    public void clearSearchText( View view )
    {
        searchField.setText( "" );
    }


    /**
     * Only the first clip item is read. Missing or whitespace-only text shows a snackbar.
     * Otherwise the untrimmed text goes to ShareActivitySqliteBilingual as a plain-text
     * ACTION_SEND.
     */
    public void pasteFromClipboard()
    {
        if ( getActivity() != null )
        {
            ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService( Context.CLIPBOARD_SERVICE );
            ClipData clip = null;
            if ( clipboard != null )
            {
                clip = clipboard.getPrimaryClip();
            }

            ClipData.Item item = null;
            if ( clip != null )
            {
                item = clip.getItemAt( 0 );
            }
            if ( item == null || item.getText() == null
                    || item.getText().toString().trim().isEmpty() )
            {
                View view = ( (BilingualSearchFragment) this ).getView();
                if ( view != null )
                {
                    Snackbar.make( view, StringIds.search_manager_ui_empty_clipboard,
                            Snackbar.LENGTH_LONG )
                    .show();
                }
            }
            else
            {
                final String textToShare = item.getText().toString();
                Fragment fragment = (BilingualSearchFragment) this;
                Intent shareIntent =
                        new Intent( fragment.getContext(), ShareActivitySqliteBilingual.class )
                                .setAction( Intent.ACTION_SEND )
                                .putExtra( Intent.EXTRA_TEXT, textToShare )
                                .setType( "text/plain" );
                fragment.startActivity( shareIntent );
            }

        }
    }

    /**
     * Only the IME search action is consumed, by hiding the keyboard. Returning false for other
     * actions leaves them to the default handling.
     */
    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
    {
        if ( EditorInfo.IME_ACTION_SEARCH == actionId )
        {
            KeyboardUtils.hideKeyboard( v, handler );
            return true;
        }
        return false;
    }

    /**
     * Empty hook that onDictionaryListChanged calls; subclasses override it to reload their
     * dictionaries.
     */
    public void refreshDictionaries()
    {
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Registers this fragment so the dictionary manager calls onDictionaryListChanged.
        DictionaryManagerHolder.getInstance().registerDictionaryListObserver( this );
    }

    @Override
    public void onDictionaryListChanged()
    {
        // The new Handler uses the current thread's looper, so the refresh runs on a later pass of
        // that loop rather than inside the notification.
        new Handler().post( this::refreshDictionaries );
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
        initController();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // keyboardOpen is stored under "needOpenKeyboard".
        outState.putBoolean( "needOpenKeyboard", keyboardOpen );
    }

    /**
     * A restored state suppresses the keyboard. If the controller wants it but restored is true,
     * keyboardOpen becomes false and nothing is posted.
     */
    public void updateKeyboardState( final boolean restored )
    {
        this.keyboardOpen = controller.shouldOpenKeyboard() && !restored;
        debounceAction( searchField, keyboardOpen );
    }

    /**
     * Cancels the show task still pending in KeyboardUtils.showKeyboardTask and posts a new one,
     * so calls in quick succession show the keyboard once. When allowed is false, nothing changes
     * and an earlier pending task still runs.
     */
    public void debounceAction( final View v, final boolean allowed )
    {
        if ( allowed )
        {
            Handler handler = this.handler;
            // The first show waits longer than the later ones.
            int delay = KeyboardUtils.firstShow ? 1000 : 300;
            Runnable pendingTask = KeyboardUtils.showKeyboardTask;
            if ( pendingTask != null )
            {
                handler.removeCallbacks( pendingTask );
            }
            KeyboardUtils.showKeyboardTask = null;
            handler.postDelayed( KeyboardUtils.showKeyboardTask = () -> KeyboardUtils.showKeyboard( v ), delay );
            // After this, every later show uses the 300 ms delay.
            KeyboardUtils.firstShow = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Shows the keyboard again after each resume, provided keyboardOpen is still true.
        debounceAction( searchField, keyboardOpen );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        KeyboardUtils.hideKeyboard( searchField, handler );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Gets the controller again before subscribing, so the subscription and listener below go
        // to the controller now in use.
        initController();
        setMenuVisibility( true );
        // The results are observed on the main thread because updateKeyboardState touches
        // searchField and posts to the handler.
        disposables.addAll( controller.observeRestoreState().observeOn(
                        AndroidSchedulers.mainThread() )
                       .subscribe(
                        this::updateKeyboardState
                ) );
        controller.registerListener( this );
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Passing null removes every pending runnable and message, including a delayed keyboard
        // show.
        handler.removeCallbacksAndMessages( null );
        disposables.clear();
        controller.unregisterListener( this );
        setMenuVisibility( false );

        // This treats the provider as a ControllerRegistry. The active controller is cleared only
        // when it is, by reference, the bilingual one.
        if ( SearchManagerHolder.provider != null )
        {
            ControllerRegistry controllerRegistry =
                    (ControllerRegistry) SearchManagerHolder.provider;
            if ( controllerRegistry.activeController
                         .get() == controllerRegistry.controllers.get( "CONTROLLER_TYPE_BILINGUAL" ) )
            {
                controllerRegistry.activeController.set( null );
            }
        }
    }

    /**
     * Posting delays the restore until the RecyclerView's pending layout runs. Layout managers
     * that are not linear are ignored.
     */
    public void scrollToOffset( final RecyclerView recyclerView, final ScrollPosition scrollPos )
    {
        final RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
        if ( m instanceof LinearLayoutManager )
        {
            recyclerView.post( () -> SearchFragment.restoreScrollPosition( m, scrollPos ) );
        }
    }
}
