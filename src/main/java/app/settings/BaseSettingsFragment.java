/*
 * Base fragment for settings screens: it inflates a subclass layout and hands the view to each
 * presenter in the sections list. While resumed, it connects those presenters to a settings
 * controller. On resume it looks up the shared default controller in the provider's manager, or
 * creates it, and marks it active. It then registers itself for refresh and error callbacks, gives
 * the controller to each section, refreshes section state and attaches listeners, in that order.
 * On pause it drops the theme subscriptions, unregisters itself and clears the active controller
 * if that is still the default one. Subclasses must fill sections before calling
 * super.onCreateView, or initViews binds nothing.
 */
package app.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.settings_manager.BaseSettingsManager;

import app.error3.SettingsReadException;
import app.error3.SettingsTypeException;
import app.core.theme.ThemeMode;
import app.settings.ui.AbstractThemePresenter;
import app.settings.ui.SettingsEntryPresenter;
import app.theme.ServiceConfig;
import app.theme.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSettingsFragment extends Fragment implements Refreshable, ErrorListener {

    /**
     * Set by attachController from the manager's default controller; it stays unset if
     * SettingsProvider.instance is null on resume.
     */
    public SettingsManager controller;

    /**
     * Subclasses fill this in onCreateView before calling super; list order is the order in which
     * sections are bound, refreshed and started.
     */
    public List<SettingsEntryPresenter> sections = new ArrayList<>();
    /**
     * Holds the theme subscriptions made in attachController; onPause clears it rather than
     * disposing it, so the same container accepts new subscriptions on the next resume.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onError(Exception e) {
        final String message = e.getMessage();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Layout resource that onCreateView inflates; the section presenters look up their views
     * inside it.
     */
    public abstract int getLayoutId();

    public void initViews(View view) {
        for (SettingsEntryPresenter section : sections) {
            section.bindViews(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    public void startSections() {
        for (SettingsEntryPresenter section : sections) {
            section.attachListeners();
        }
    }

    /**
     * Walks the tree depth-first and sets the children before the group itself, so a group holding
     * two buttons ends with both buttons and the group disabled.
     */
    public void setViewsEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(group.getChildAt(i), enabled);
            }
        }

        view.setEnabled(enabled);
    }

    public void refreshSections() {
        for (SettingsEntryPresenter section : sections) {
            section.updateState();
        }
    }

    @Override
    public void refresh() {
        refreshSections();
    }

    /**
     * Must run before sections are refreshed or started, since it gives each section its
     * controller.
     */
    public void attachController() throws SettingsReadException, SettingsTypeException {
        SettingsManager2 rawManager = SettingsProvider.instance;
        if (rawManager != null) {
            // Assumes the provider instance is a BaseSettingsManager; any other type throws
            // ClassCastException here.
            BaseSettingsManager bsManager = (BaseSettingsManager)rawManager;

            // the default controller is shared and created only once
            SettingsManager findManager = bsManager.controllers.get("DEFAULT_CONTROLLER");
            if (findManager == null) {
                findManager = new SettingsController(bsManager, bsManager.screenOpener);
                bsManager.controllers.put("DEFAULT_CONTROLLER", findManager);
            }
            bsManager.activeController.set(findManager);
            controller = findManager;

            // The contains checks keep registration to one entry per fragment, even if this runs
            // again without a matching onPause.
            SettingsController settingsController = (SettingsController)findManager;
            if (!settingsController.refreshListeners.contains(this)) {
                settingsController.refreshListeners.add(this);
            }
            if (!settingsController.errorListeners.contains(this)) {
                settingsController.errorListeners.add(this);
            }
        }

        for (SettingsEntryPresenter section : sections) {
            section.setSettings(controller);

            if (section instanceof AbstractThemePresenter) {
                CompositeDisposable bVar = this.disposables;
                FragmentActivity fragmentActivity = getActivity();
                // The theme callback gets the activity only through this weak reference, so the
                // subscription holds no strong reference to it.
                WeakReference reference = new WeakReference<>(fragmentActivity);
                // Below API 29 the empty Observable completes at once and applyTheme never runs;
                // stream errors are printed rather than rethrown.
                ServiceConfig serviceConfig = (ServiceConfig) ServiceLocator.getInstance();
                // theme changes are only followed from API 29 on
                bVar.add((Build.VERSION.SDK_INT >= 29 ? serviceConfig.themeModes : Observable.empty()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(themeMode -> AbstractThemePresenter.applyTheme(reference, (ThemeMode) themeMode),
                        Throwable::printStackTrace));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Attach comes first so refreshSections reads the new controller, and sections show
            // current values before startSections attaches their listeners.
            attachController();

            refreshSections();
            startSections();
        } catch (SettingsReadException | SettingsTypeException ex) {
            final String message = ex.getMessage();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            // On a read or type failure the screen stays visible but its whole view tree is
            // disabled; getView is set because onCreateView has already run.
            setViewsEnabled(getView(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes this resume's theme subscriptions so none outlive the paused screen.
        this.disposables.clear();

        if (controller != null) {
            ((SettingsController)controller).refreshListeners.remove(this);
            ((SettingsController)controller).errorListeners.remove(this);
        }

        SettingsManager2 rawManager = SettingsProvider.instance;
        if (rawManager != null) {
            BaseSettingsManager bsManager = (BaseSettingsManager)rawManager;
            // Identity check: the active slot is cleared only if it still holds the default
            // controller, leaving any other controller set in the meantime untouched.
            if (bsManager.activeController.get() == bsManager.controllers.get("DEFAULT_CONTROLLER")) {
                bsManager.activeController.set(null);
            }
        }
    }
}
