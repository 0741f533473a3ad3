/*
 * Implements the My Dictionaries download screen. It lists the download manager's dictionaries in
 * a RecyclerView, handles open, edit and row taps, confirms single and bulk deletion through
 * ConfirmDialogs, and toasts download errors. onAttach fetches both controllers from
 * DictionaryManagerHolder and registers a MY_DICTIONARIES filter. onCreateView adds the list
 * listener and builds the adapter; onStart and onStop attach and detach event listeners and the
 * toolbar title; onDestroyView removes the list listener and the filter. Delete confirmations come
 * back through onDialogResult, keyed by dialog tag.
 */
package app.dictionary.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.analytics.events.ProductDescriptionScreenEvent;
import app.analytics.events.ScreenType;
import app.common.args.BundleKeys;
import app.dictionary.manager.component.DictionaryComponent;
import app.download.manage.DownloadAdapter;
import app.download.manage.DownloadSaveDialog;
import app.download.manage.ManageStorageDialog;
import app.filter.DefaultFilterFactory;
import app.filter.DictionaryCategory;
import app.filter.FilterFactory;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.ui.decoration.DividerItemDecoration.DividerDecorationBuilder;
import app.ui.dialogs.ConfirmDialogs;

public class DownloadManagerFragment extends Fragment implements DictionaryController.DictionaryEventListener, DictionaryRecyclerAdapter.DownloadItemListener, ConfirmDialogs.ConfirmDialogListener,
        DictionaryController.DictionaryChangeListener {
    /**
     * Tags tell onDialogResult which confirmation dialog a result belongs to.
     */
    private static final String DELETE_DIALOG_TAG = "delete_all_dialog_tag";
    private static final String DELETE_DICTIONARY_DIALOG_TAG = "DELETE_DICTIONARY_DIALOG_TAG";
    public DictionaryController dictionaryController;
    /**
     * Registered with downloadController in onAttach, then unregistered and cleared in
     * onDestroyView.
     */
    public ComponentFilter dictionaryListener;
    /**
     * Looked up from the holder only when still null, so a value set before attachment is kept.
     */
    public DictionaryManager downloadController;
    public DownloadAdapter adapter;
    public RecyclerView recyclerView;
    public MenuItem deleteAllMenuItem;
    /**
     * Row handler: a delete request opens a confirmation only when the manager allows deletion,
     * and an action request downloads the component with a save dialog on the parent fragment
     * manager.
     */
    public class DownloadListAdapter extends DictionaryListener {
        public DownloadListAdapter(DictionaryManager controller, FragmentActivity activity) {
            super(controller, activity);
        }
        @Override
        public void onDeleteRequested(Dictionary dictionary) {
            if (controller.canDelete()) {
                showDeleteDictionaryDialog(DownloadManagerFragment.this, dictionary);
            }
        }
        @Override
        public void onActionRequested(DictionaryComponent component, Dictionary dictionary) {
            controller.download(component, dictionary, DownloadManagerFragment.this.getParentFragmentManager(), new DownloadSaveDialog());
        }
    }
    /**
     * The dictionary id travels in the dialog extras under DICTIONARY_ID_KEY, so onDialogResult
     * can tell which dictionary to delete once the user confirms.
     */
    public static void showDeleteDictionaryDialog(DownloadManagerFragment fragment, Dictionary dictionary) {
        Bundle parameters = new Bundle();
        parameters.putParcelable(DictionaryController.DICTIONARY_ID_KEY, dictionary.id);
        ConfirmDialogs.ConfirmDialogFragment
                confirmDialogFragment = new ConfirmDialogs.ConfirmDialogFragment();
        confirmDialogFragment.extras = parameters;
        confirmDialogFragment.message = fragment.getString(StringIds.dictionary_manager_ui_alert_description_delete_dictionary);
        confirmDialogFragment.positiveText = fragment.getString(StringIds.utils_slovoed_ui_common_yes);
        confirmDialogFragment.negativeText = fragment.getString(StringIds.utils_slovoed_ui_common_no);
        ConfirmDialogs.show(fragment, DELETE_DICTIONARY_DIALOG_TAG, confirmDialogFragment);
    }
    @Override
    public void onDictionaryAction(Dictionary.DictionaryId id, int actionId) {
        if (ViewIds.open_dictionary_button == actionId) {
            Context context = getContext();
            if (context != null && dictionaryController != null) {
                dictionaryController.openDictionary(context, id, null, null);
            }
        } else if (ViewIds.action_edit == actionId) {
            ManageStorageDialog.show(getParentFragmentManager(), id);
        } else if (ViewIds.download_adapter_view == actionId) {
            if (downloadController != null) {
                downloadController.selectDictionary(id);
            }
            if (dictionaryController != null) {
                // The cast requires the holder's controller to be a DictionaryManagerImpl, whose
                // screenOpener shows the description screen.
                DictionaryManagerImpl dictController = (DictionaryManagerImpl) dictionaryController;
                dictController.screenOpener.open(DictionaryScreen.DictionaryDescription);
                Analytics.getInstance().logEvent(new ProductDescriptionScreenEvent(ScreenType.MY_DICTIONARIES));
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both controllers come from the same holder singleton, and the download manager is looked
        // up by the name DOWNLOAD_CONTROLLER.
        dictionaryController = (DictionaryController) DictionaryManagerHolder.getInstance();
        if (null == downloadController) {
            downloadController = DictionaryManagerHolder.getInstance().getManager("DOWNLOAD_CONTROLLER");
        }
        if (dictionaryController != null) {
            // The controller's filter factory must be a DefaultFilterFactory; the MY_DICTIONARIES
            // filter it builds is registered with the download manager.
            FilterFactory filterFactory = ((DictionaryManagerImpl) dictionaryController).filterFactory;
            dictionaryListener = ((DefaultFilterFactory) filterFactory)
                    .createFilter(DictionaryCategory.MY_DICTIONARIES);
            downloadController.registerFilter(dictionaryListener);
        }
        Bundle args = getArguments();
        if (null == args) {
            return;
        }
        processIntent(args);
    }
    /**
     * Handles OPEN_FIRST_DICTIONARY once: it selects the first listed dictionary, if there is one,
     * then resets the flag in the arguments Bundle so a later attach does not select it again.
     */
    private void processIntent(Bundle arguments) {
        if (null == downloadController) {
            return;
        }
        if (arguments != null) {
            if (arguments.getBoolean(BundleKeys.OPEN_FIRST_DICTIONARY, false)) {
                Dictionary[] dictionaries = downloadController.getDictionaries();
                if (dictionaries.length > 0) {
                    downloadController.selectDictionary(dictionaries[0].id);
                }
                arguments.putBoolean(BundleKeys.OPEN_FIRST_DICTIONARY, false);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        // When the download manager has no dictionaries and a current dictionary exists,
        // showDictionary is called for it; the list below is still built.
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutIds.fragment_download_manager, container, false);
        if (downloadController != null) {
            downloadController.addListener(this);
            if (dictionaryController != null) {
                if (0 == downloadController.getDictionaries().length) {
                    if (getActivity() != null) {
                        if (dictionaryController.getCurrentDictionary() != null) {
                            dictionaryController.showDictionary(getActivity(), dictionaryController.getCurrentDictionary().mDictionaryId);
                        }
                    }
                }
            }
            // The list and adapter are created only when downloadController exists, so
            // recyclerView and adapter stay null otherwise.
            recyclerView = view.findViewById(ViewIds.main_recycler_view);
            final DownloadListAdapter listAdapter = new DownloadListAdapter(downloadController, getActivity());
            adapter = new DownloadAdapter(this, listAdapter, LayoutIds.item_view_download_manager);
            recyclerView.setAdapter(adapter);
            Context context = getContext();
            if (context != null) {
                DividerDecorationBuilder builder = new DividerDecorationBuilder(context);
                // The divider colour is read from resources, so the decoration needs a Context and
                // is skipped without one.
                builder.color = androidx.core.content.ContextCompat.getColor(context, ColorIds.BilingualDividerColor);
                recyclerView.addItemDecoration(builder.build());
            }
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        // Undoes onCreateView's addListener and onAttach's filter registration; nulling the field
        // keeps a second pass from unregistering again.
        if (downloadController != null) {
            downloadController.removeListener(this);
            if (dictionaryListener != null) {
                downloadController.unregisterFilter(dictionaryListener);
                dictionaryListener = null;
            }
        }
        super.onDestroyView();
    }
    @Override
    public void onDownloadError(DictionaryController.DownloadError error) {
        // Errors that arrive while the fragment is not added are dropped, since getString and the
        // toast need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // 0 means no toast. Ordinals outside 0 to 5 leave it at 0, but the list is still
        // refreshed.
        int message_id = 0;
        // cases follow the declaration order of DownloadError
        switch (error.ordinal()) {
            case 0:
                message_id = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_connection_unavailable;
                break;
            case 1:
                message_id = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_connection_lost;
                break;
            case 2:
                message_id = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_insufficient_space;
                break;
            case 3:
            case 5:
                message_id = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_common_error;
                break;
            case 4:
                message_id = StringIds.dictionary_manager_ui_bilingual_my_dictionaries_download_file_corrupted;
                break;
            default:
                break;
        }
        if (message_id != 0) {
            Toast.makeText(getContext(), getString(message_id), Toast.LENGTH_LONG).show();
        }
        // The adapter is refreshed on every error delivered while added, with or without a toast.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final DictionaryManager controller = downloadController;
        int item_id = item.getItemId();
        // Delete all is confirmed only when the manager allows deletion; otherwise no branch
        // matches and the method returns false.
        if (item_id == ViewIds.downloads_toolbar_delete_all_action && controller.canDelete()) {
            ConfirmDialogs.ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogs.ConfirmDialogFragment();
            confirmDialogFragment.message = getString(StringIds.dictionary_manager_ui_alert_description_delete_dictionaries);
            confirmDialogFragment.positiveText = getString(StringIds.utils_slovoed_ui_common_yes);
            confirmDialogFragment.negativeText = getString(StringIds.utils_slovoed_ui_common_no);
            ConfirmDialogs.show(this, DELETE_DIALOG_TAG, confirmDialogFragment);
            return true;
        } else if (item_id == ViewIds.downloads_toolbar_how_to_manage) {

            FragmentActivity activity = getActivity();
            if (activity != null) {
                HowToManageDialog.show(activity.getSupportFragmentManager());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        // Shows the menu and custom title while started; onStop hides both.
        setMenuVisibility(true);
        setCustomTitleVisible(true);
        super.onStart();
        if (downloadController != null) {
            // A pending scroll target is used once: it is cleared first, then matched by id in
            // adapter.items and scrolled to when found. Integer.MIN_VALUE marks "not found", and
            // any exception during the lookup is ignored.
            Dictionary.DictionaryId scrollToDictionaryId = downloadController.getScrollTarget();
            if (scrollToDictionaryId != null) {
                downloadController.setScrollTarget(null);
                if (adapter != null) {
                    if (recyclerView != null) {
                        try {
                            int pos = Integer.MIN_VALUE;
                            for (int id_pos = 0; id_pos < adapter.items.size(); id_pos++) {
                                if (scrollToDictionaryId.equals(adapter.items.get(id_pos).id)) {
                                    pos = id_pos;
                                    break;
                                }
                            }
                            if (pos >= 0) {
                                recyclerView.scrollToPosition(pos);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Attached here and detached in onStop, so events reach the fragment only while it is
            // started.
            downloadController.attachListener(this);
        }
        if (dictionaryController != null) {
            dictionaryController.addListener(this);
        }
    }
    @Override
    public void onStop() {
        setMenuVisibility(false);
        setCustomTitleVisible(false);
        super.onStop();
        if (downloadController != null) {
            downloadController.detachListener(this);
        }
        if (dictionaryController != null) {
            dictionaryController.removeListener(this);
        }
    }

    public final void setCustomTitleVisible(boolean visible) {
        // The cast requires an AppCompatActivity host, and a new title view is inflated and
        // installed on each call, whether showing or hiding.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        androidx.appcompat.app.ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowCustomEnabled(visible);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            final View customView = inflater.inflate(LayoutIds.download_title_view, null);
            supportActionBar.setCustomView(customView);
        }

    }

    @Override
    public void onDialogResult(String tag, int result, Bundle extra) {
        if (tag != null) {
            // Only a result of -1 confirms. For a single dictionary, the id is read back from the
            // extras and resolved through getDictionary before deletion.
            if (tag.equals(DELETE_DIALOG_TAG) && result == -1) {
                downloadController.deleteAll();
            }
            if (tag.equals(DELETE_DICTIONARY_DIALOG_TAG) && result == -1 && extra != null) {
                Parcelable dictionaryParcel = extra.getParcelable(DictionaryController.DICTIONARY_ID_KEY);
                if (dictionaryParcel instanceof Dictionary.DictionaryId) {
                    downloadController.delete(downloadController.getDictionary((Dictionary.DictionaryId) dictionaryParcel));
                }
            }
        }
    }
    @Override
    public void onDialogDismiss(String tag, Dialog dialog, Bundle extra) {
    }
    @Override
    public void onCreateOptionsMenu(Menu menu,
                   MenuInflater inflater) {
        inflater.inflate(MenuIds.downloads_toolbar_menu, menu);
        // The delete-all icon follows canDelete here and again in onDictionaryListChanged.
        deleteAllMenuItem = menu.findItem(ViewIds.downloads_toolbar_delete_all_action);
        if (deleteAllMenuItem != null) {
            deleteAllMenuItem.setIcon(downloadController.canDelete() ?
                    DrawableIds.ic_action_delete_bilingual :
                    DrawableIds.ic_action_delete_bilingual_disabled);
        }
    }
    @Override
    public void onDictionaryListChanged() {
        adapter.reloadEntries();
        if (deleteAllMenuItem != null) {
            deleteAllMenuItem.setIcon(downloadController.canDelete() ?
                    DrawableIds.ic_action_delete_bilingual :
                    DrawableIds.ic_action_delete_bilingual_disabled);
        }
    }
}
