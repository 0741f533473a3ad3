/*
 * Base action listener that forwards delete requests, availability checks and dictionary
 * application to a shared DictionaryManager. It holds the host activity only through a
 * WeakReference, so the listener does not keep the activity reachable.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.FragmentActivity;

import app.dictionary.manager.component.DictionaryComponent;

import java.lang.ref.WeakReference;

public abstract class DictionaryListener implements DictionaryActionListener {
    public DictionaryManager controller;
    public WeakReference<FragmentActivity> activityRef;

    public DictionaryListener(DictionaryManager controller, FragmentActivity activity) {
        super();
        this.controller = controller;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDeleteRequested(Dictionary info) {
        controller.onDeleteRequested(info);
    }

    /**
     * A null component is reported unavailable without asking the controller.
     */
    public boolean isAvailable(DictionaryComponent component) {
        return component != null && controller.isAvailable(component);
    }

    public void applyDictionary(DictionaryComponent component, Dictionary dictionary) {
        controller.applyDictionary(component, dictionary);
    }
}
