/*
 * Drives a two-column tablet layout. A section's fragment goes into the main container, and when
 * the shared defaultTargets map names a companion screen, the companion's fragment fills the
 * second container. handleNavigation turns a request into a section: quiz and restore-purchases
 * detail screens become the companion of their list. It then either dispatches an information item
 * to an intent or launcher, or calls navigateTo, which commits the fragment transactions and
 * recolors the columns. subscribe connects two streams: the busy stream hides the keyboard and
 * moves the divider, and the request stream forwards hint lookups. setupViews has to run before
 * any method that touches the column and divider views, since those fields stay null until then.
 */
package com.galmefen.navigation_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.article.ArticleItem;
import app.common.args.BundleKeys;
import app.info2.AboutInfoManager;
import app.info2.InfoItem;
import app.info2.InfoSource;
import app.info2.InfoScreenConfig;
import app.hint.HintCallbacks;
import app.hint.ScreenType;
import app.navigation.NavigationRecyclerAdapter;
import app.navigation.NavigationController2;
import app.navigation.NavigationManagerHolder;
import app.navigation.NavigationMenuActions;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.common.ScreenChangeInterceptor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class NavigationUiBilingualTablet extends NavigationUiBilingual
{
    /**
     * The map is static, so every instance shares one mapping. handleNavigation and
     * onMenuItemSelected overwrite the QuizList and RestorePurchasesQuestions entries, and the
     * change holds for every later navigateTo and withControllerArgs call.
     */
    public final static HashMap<DictionaryScreen, DictionaryScreen> defaultTargets = new DefaultTargets();
    /**
     * These four views are assigned in setupViews from the tablet layout that getLayoutId names.
     */
    public View mainFragmentView;
    public View secondFragmentView;
    public ConstraintLayout fragmentsLayout;
    public View dividerView;

    public NavigationUiBilingualTablet(NavigationController2 navigationController)
    {
        super(navigationController);
    }

    @Override
    public void handleNavigation(Pair<DictionaryScreen, Bundle> request)
    {
        Bundle args = request.second;
        DictionaryScreen screen = resolveScreen(request.first, args);
        // When the current section's companion is Empty, the fragment in the second container gets
        // a veto. If it implements ScreenChangeInterceptor and canNavigateTo returns false, the
        // request is dropped before anything changes.
        if (DictionaryScreen.Empty.equals(defaultTargets.get(getCurrentSection())))
        {
            Fragment secondFragment = activityRef.get().getSupportFragmentManager().findFragmentById(ViewIds.second_fragment_container);
            if (secondFragment instanceof ScreenChangeInterceptor && !((ScreenChangeInterceptor) secondFragment).canNavigateTo(screen))
                return;
        }

        DictionaryScreen section;
        // Empty is listed too, so a request for it resets QuizList's companion back to the blank
        // screen. For example, a QuizStatistic request stores QuizList to QuizStatistic and then
        // navigates to QuizList itself.
        if (DictionaryScreen.Quiz.equals(screen) || DictionaryScreen.QuizAchievement.equals(screen)
                || DictionaryScreen.QuizStatistic.equals(screen) || DictionaryScreen.Empty.equals(screen))
        {
            // quiz screens are shown in the second column next to the quiz list
            defaultTargets.put(DictionaryScreen.QuizList, screen);
            section = DictionaryScreen.QuizList;
        }
        else if (DictionaryScreen.RestorePurchasesAnswer.equals(screen))
        {
            defaultTargets.put(DictionaryScreen.RestorePurchasesQuestions, screen);
            section = DictionaryScreen.RestorePurchasesQuestions;
        }
        else
        {
            // Dictionaries and Download get KEY_SPLIT_VIEW set to true, with a new Bundle created
            // when the request had none. The bundle handed to navigateTo, and from there to their
            // fragments, therefore carries the flag.
            if (DictionaryScreen.Dictionaries.equals(screen) || DictionaryScreen.Download.equals(screen))
            {
                if (args == null)
                    args = new Bundle();
                args.putBoolean(BundleKeys.KEY_SPLIT_VIEW, true);
            }
            section = screen;
        }

        FragmentActivity activity = activityRef.get();
        // The section is resolved again with the possibly updated args, because it may differ from
        // the screen that was requested.
        DictionaryScreen resolved = resolveScreen(section, args);
        // Information is not shown as a fragment. The item selected in the drawer's extra adapter
        // decides what is launched, and nothing happens when there is no extra adapter.
        if (DictionaryScreen.Information.equals(resolved))
        {
            NavigationRecyclerAdapter infoRequest = drawerAdapter.extraAdapter;
            if (infoRequest != null)
            {
                InfoSource infoManager = infoRequest.listener;
                InfoItem item = infoRequest.selectedItem;
                // The listener must be an AboutInfoManager whose manager is an InfoScreenConfig;
                // any other type fails with a ClassCastException.
                InfoScreenConfig config = (InfoScreenConfig) ((AboutInfoManager) infoManager).manager;
                Intent intent;
                // This switch branches on the item type's ordinal. The intent-based cases do
                // nothing when the config holds no intent, and ordinals above 5 fall through
                // without any action.
                switch (item.type.ordinal())
                {
                    case 0:
                        intent = config.aboutIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                    case 1:
                        intent = config.helpIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                    // Cases 2 and 3 both call launchAbout; case 2 passes the item's dictionary id
                    // and case 3 passes null.
                    case 2:
                        config.navigator.launchAbout(activity, config.screenName, item.dictionaryId);
                        break;
                    case 3:
                        config.navigator.launchAbout(activity, config.screenName, null);
                        break;
                    case 4:
                    {
                        ArticleItem article = item.article;
                        if (article != null)
                            config.colorTheme.openControllerById(article, config.title, activity);
                        break;
                    }
                    case 5:
                        intent = config.mainIntent;
                        if (intent != null)
                            activity.startActivity(intent);
                        break;
                }
                // The selection is cleared once it has been dispatched, so the same selected item
                // is not acted on by a later request.
                infoRequest.selectedItem = null;
            }
        }
        else
        {
            // A Search request is redirected to getSearchScreen() unless the args set
            // KEY_KEEP_SEARCH to true; null args also lead to the redirect.
            DictionaryScreen target = DictionaryScreen.Search.equals(resolved)
                    && (args == null || !args.getBoolean(BundleKeys.KEY_KEEP_SEARCH, false)) ? getSearchScreen() : resolved;
            Fragment fragment = navigationManager.getFragmentClass(target);
            Class activityClass = navigationManager.getActivityClass(target);
            // When activityRef no longer yields an activity, nothing is navigated. Search,
            // Dictionaries and Download are recorded as the root section before the fragments
            // change.
            if (activity != null)
            {
                if (DictionaryScreen.Search.equals(target) || DictionaryScreen.Dictionaries.equals(target)
                        || DictionaryScreen.Download.equals(target))
                    navigationManager.setRootSection(target);
                navigateTo(target, activity, fragment, activityClass, args);
            }
        }
    }

    @Override
    public void setupViews(FragmentActivity activity)
    {
        super.setupViews(activity);
        mainFragmentView = activity.findViewById(ViewIds.main_fragment_container);
        secondFragmentView = activity.findViewById(ViewIds.second_fragment_container);
        fragmentsLayout = activity.findViewById(ViewIds.fragments_constraint);
        dividerView = activity.findViewById(ViewIds.tablet_column_divider);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void subscribe()
    {
        super.subscribe();
        // Both streams are observed on the main thread because their handlers touch views and the
        // FragmentManager. The subscriptions join the base class's disposables.
        disposables.addAll(
                navigationManager.busyObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::hideKeyboard),
                navigationManager.requestObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleRequest)
                     );
    }

    /**
     * This runs on every busy change. It hides the soft keyboard using the main column's window
     * token, then moves the divider: bias 0.0 when busy places it at the start of its constrained
     * span, and 0.4 otherwise places it 40 percent of the way along.
     */
    public final void hideKeyboard(boolean isBusy)
    {
        View mainView = mainFragmentView;
        FragmentActivity activity = activityRef.get();

        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(mainView.getWindowToken(), 0);

        setDividerX(isBusy ? 0.0f : 0.4f);
    }

    public final void setDividerX(float x)
    {
        // Cloning the layout's current constraints and applying them back changes only the
        // divider's horizontal bias and leaves every other constraint as it was.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fragmentsLayout);
        constraintSet.setHorizontalBias(dividerView.getId(), x);
        constraintSet.applyTo(fragmentsLayout);
    }

    /**
     * A hint lookup is forwarded to the navigation manager together with the activity's
     * FragmentManager. A null request, or an activity that activityRef no longer yields, is
     * ignored.
     */
    public void handleRequest(Pair<ScreenType, HintCallbacks> request)
    {
        if (request != null)
        {
            ScreenType providerType = request.first;
            HintCallbacks lookupArgs = request.second;
            FragmentActivity activity = activityRef.get();
            if (activity != null)
                navigationManager.lookup(providerType, activity.getSupportFragmentManager(), lookupArgs);
        }
    }

    @Override
    public boolean needsActivity(DictionaryScreen section)
    {
        return false;
    }

    @Override
    public boolean createMenu(Menu menu)
    {
        refreshToolbar();
        return true;
    }

    @Override
    public void navigateTo(DictionaryScreen section, FragmentActivity activity, Fragment fragment, Class activityClass, Bundle args)
    {
        // A null fragment makes the whole call a no-op, including the drawer, toolbar and color
        // updates.
        if (fragment != null)
        {
            if (this.isFragmentScreen(section))
            {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                // A section with a companion fills both columns. The companion's fragment goes
                // into the second container and the section's fragment into the main one, and both
                // receive the same bundle, with CONTROLLER_ID added when the companion is Article.
                // For example, History loads the Article fragment on the right and the History
                // fragment on the left.
                if (defaultTargets.containsKey(section) && defaultTargets.get(section) != null)
                {
                    final Fragment secondFragment = this.navigationManager.getFragmentClass(defaultTargets.get(section));
                    final Bundle secondArgs = this.withControllerArgs(section, args);
                    this.replaceSecondFragment(fragmentManager, secondFragment, secondArgs);

                    fragment.setArguments(secondArgs);
                    FragmentTransaction mainTransaction = fragmentManager.beginTransaction();
                    mainTransaction.replace(ViewIds.main_fragment_container, fragment);
                    mainTransaction.commitAllowingStateLoss();
                    this.configureFragment(fragment);

                    if (!section.equals(getCurrentSection()))
                        navigationManager.setBusy(false);
                }
                else
                {
                    // A section without a companion is shown alone. Busy is set to true, the
                    // fragment goes into the second container, and any fragment left in the main
                    // container is removed.
                    navigationManager.setBusy(true);
                    this.replaceSecondFragment(fragmentManager, fragment, args);

                    Fragment done = fragmentManager.findFragmentById(ViewIds.main_fragment_container);
                    if (done != null)
                    {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(done);
                        transaction.commitAllowingStateLoss();
                    }
                }

                // Both branches reach this point: the drawer check mark, the toolbar and the
                // column colors follow the new section, and then onSectionSelected is called.
                setCheckedItem(section);
                refreshToolbar();
                updateDividerColors(section);

                this.onSectionSelected(section);
            }
            else
            {
                // For a section that is not a fragment screen, only arguments are assigned: to the
                // fragment, and to the companion's fragment when defaultTargets names one. No
                // transaction is committed in this path.
                fragment.setArguments(args);
                DictionaryScreen newSection = defaultTargets.get(section);
                if (newSection != null)
                {
                    Fragment secondFragment = this.navigationManager.getFragmentClass(newSection);
                    if (secondFragment != null)
                    {
                        Bundle secondArgs = this.withControllerArgs(section, args);
                        secondFragment.setArguments(secondArgs);
                    }
                }
            }
        }
    }

    /**
     * A null fragment leaves the second container unchanged. commitAllowingStateLoss lets the
     * replace go through even after the activity state has been saved, at the cost that the change
     * can be lost if that state is restored.
     */
    public final void replaceSecondFragment(FragmentManager fragmentManager, Fragment secondFragment, Bundle secondArgs)
    {
        if (secondFragment != null)
        {
            secondFragment.setArguments(secondArgs);

            FragmentTransaction secondTransaction = fragmentManager.beginTransaction();
            secondTransaction.replace(ViewIds.second_fragment_container, secondFragment);
            secondTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onMenuItemSelected(FragmentActivity activity)
    {
        // From SettingsGeneral, the menu action goes to Settings and skips the base handling
        // entirely.
        DictionaryScreen current = getCurrentSection();
        if (DictionaryScreen.SettingsGeneral.equals(current))
        {
            this.navigationManager.navigateTo(DictionaryScreen.Settings);
            return true;
        }

        // Leaving QuizList through the menu resets its companion to Empty, so a quiz screen stored
        // by handleNavigation is not reloaded on the next visit.
        if (DictionaryScreen.QuizList.equals(current))
            defaultTargets.put(current, DictionaryScreen.Empty);

        // The current section is read again after the base handling because that handling may have
        // changed it. Colors are updated only when the base handling returns true.
        final boolean result = super.onMenuItemSelected(activity);
        current = this.getCurrentSection();
        if (result && current != null)
            updateDividerColors(current);

        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Column colors are reapplied on every start as long as a section is already current.
        DictionaryScreen current = getCurrentSection();
        if (current != null)
            updateDividerColors(current);
    }

    public final void updateDividerColors(final DictionaryScreen current)
    {
        // section groups are told apart by the screen's ordinal
        switch (current.ordinal())
        {
            // Ordinals 2 to 4 use the primary color with margin padding. Ordinals 5, 6, 11 and 15
            // use the plain background and show the divider only for NewsList or Download. Ordinal
            // 30 changes only the divider and leaves the column backgrounds as they were.
            case 2:
            case 3:
            case 4:
                applyNormalColumns();
                break;
            case 5:
            case 6:
            case 11:
            case 15:
                applyNewsColumns(current);
                break;
            case 30:
                showNewsDivider();
                break;
            // Every other section gets an accent background with no padding, plus a visible
            // divider at half the configured width in the group divider color.
            default:
                mainFragmentView.setBackgroundResource(ColorIds.BilingualColorAccent);
                mainFragmentView.setPadding(0, 0, 0, 0);
                secondFragmentView.setBackgroundResource(ColorIds.BilingualColorAccent);
                secondFragmentView.setPadding(0, 0, 0, 0);
                dividerView.setVisibility(View.VISIBLE);
                dividerView.getLayoutParams().width = activityRef.get().getResources()
                                                            .getDimensionPixelSize(DimenIds.navigation_manager_ui_bilingual_divider_width) / 2;
                dividerView.setBackgroundResource(ColorIds.BilingualGroupDividerColor);
        }
    }

    private void applyNormalColumns()
    {
        // The main column is padded on both sides but the second column only on its right, so a
        // single margin separates the two columns.
        int padding = activityRef.get().getResources().getDimensionPixelSize(DimenIds.activity_horizontal_margin);
        mainFragmentView.setBackgroundResource(ColorIds.BilingualColorPrimary);
        mainFragmentView.setPadding(padding, 0, padding, 0);
        secondFragmentView.setBackgroundResource(ColorIds.BilingualColorPrimary);
        secondFragmentView.setPadding(0, 0, padding, 0);
        dividerView.setBackgroundResource(ColorIds.BilingualColorPrimary);
    }

    /**
     * Both columns are reset to the main background with no padding. The divider is left
     * untouched, and applyNewsColumns decides its visibility afterwards.
     */
    private void showStubColums()
    {
        mainFragmentView.setBackgroundResource(ColorIds.BilingualMainBackgroundColor);
        mainFragmentView.setPadding(0, 0, 0, 0);
        secondFragmentView.setBackgroundResource(ColorIds.BilingualMainBackgroundColor);
        secondFragmentView.setPadding(0, 0, 0, 0);
    }

    private void applyNewsColumns(final DictionaryScreen current)
    {
        showStubColums();

        // Of the sections routed here, only NewsList and Download keep a visible divider. The
        // others set it to GONE, so it takes no space in the layout.
        if (DictionaryScreen.NewsList.equals(current) || DictionaryScreen.Download.equals(current))
        {
            showNewsDivider();
        }
        else
        {
            dividerView.setVisibility(View.GONE);
        }
    }

    private void showNewsDivider()
    {
        dividerView.setVisibility(View.VISIBLE);
        // The divider gets the full configured width here, against half that width in the default
        // branch of updateDividerColors.
        dividerView.getLayoutParams().width = activityRef.get().getResources()
                            .getDimensionPixelSize(DimenIds.navigation_manager_ui_bilingual_divider_width);
        dividerView.setBackgroundResource(ColorIds.BilingualGroupNewsDividerColor);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.main_activity_tablet;
    }

    /**
     * The navigation manager's title is added under CONTROLLER_ID only when the section's
     * companion is Article, as with Search, History and Favorites in the starting map. A null
     * bundle is replaced by a new one; otherwise the caller's bundle is changed in place and gains
     * the key too.
     */
    public final Bundle withControllerArgs(DictionaryScreen section, Bundle args)
    {
        if (DictionaryScreen.Article.equals(defaultTargets.get(section)))
        {
            if (args == null)
                args = new Bundle();

            args.putString("CONTROLLER_ID", navigationManager.getTitle());
        }
        return args;
    }

    /**
     * Builds a tablet UI for the controller registered under controllerId and adds the UI as a
     * listener of that controller before returning it.
     */
    public static class Factory implements NavigationMenuActions.NavigationMenuActionsFactory
    {
        @Override
        public NavigationMenuActions createMenuActions(final String controllerId)
        {
            NavigationController2 controller = NavigationManagerHolder.getInstance().getController(controllerId);
            NavigationUiBilingualTablet bilingualTablet = new NavigationUiBilingualTablet(controller);
            controller.addListener(bilingualTablet);
            return bilingualTablet;
        }
    }
}
