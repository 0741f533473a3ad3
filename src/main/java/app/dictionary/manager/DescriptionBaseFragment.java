/*
 * Keeps a description view holder bound to the dictionary that the download controller reports as
 * selected. On attach it subscribes to the selected-id stream and rebinds on each id, and a
 * dictionary list change rebinds too. Subclasses supply the holder, and until both the holder and
 * the id exist, updateView does nothing.
 */
package app.dictionary.manager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The description of the dictionary that the dictionaries screens selected (on their download controller)
 */
public abstract class DescriptionBaseFragment extends Fragment implements DictionaryManager2.DictionaryChangeListener
{
    public Dictionary.DictionaryId dictionaryId;
    public DictionaryManager2 dictionaryController;
    public DictionaryManager dictionaryManager;
    public DescriptionFragment.DescriptionViewHolder holder;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        dictionaryController = DictionaryManagerHolder.getInstance();
        dictionaryManager = dictionaryController.getController(DictionaryManager2.DOWNLOAD_CONTROLLER);
        // The subscription lasts from attach to detach; clearing the composite in onDetach
        // disposes it.
        subscriptions.add(dictionaryManager.getSelectedDictionaryIdObservable().subscribe(id -> {
            dictionaryId = id;
            updateView();
        }));
    }

    @Override
    public void onPause()
    {
        // Unregisters the change listener on pause. Registering it is left to subclasses, because
        // this class does not add it.
        dictionaryController.removeDictionaryChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        subscriptions.clear();
        super.onDetach();
    }

    @Override
    public void onDictionaryListChanged()
    {
        updateView();
    }

    public void updateView()
    {
        if (holder != null && dictionaryId != null)
        {
            holder.bind(dictionaryController.getDictionary(dictionaryId));
        }
    }
}
