/*
 * Keeps one current DictionaryController, built lazily under a fixed name, and mirrors the
 * dictionary manager's state into it. The base-contract methods set that controller's visibility
 * fields and then redraw it, and they do nothing while no controller is current. syncState
 * rebuilds the controller's dictionary infos and selects the manager's current dictionary and
 * direction, and updateDirection writes the selection back to the manager. The constructor
 * registers the presenter with the manager, so each dictionary-list change reruns syncState.
 * Listeners are sorted into typed lists by the interfaces they implement.
 */
package app.dictionary.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import app.dictionary.controller.listener.ContentListener;
import app.dictionary.controller.listener.DictionaryListener;
import app.dictionary.controller.listener.RefreshListener;
import app.dictionary.controller.listener.SelectionListener;
import app.dictionary.controller.listener.ValueListener;
import app.dictionary.manager.DictionaryManager2;

import app.utils.text.Dictionary2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DictionaryPresenter extends BasePresenter implements DictionaryManager2.DictionaryChangeListener {
    /**
     * Sets the icon visibility field to GONE and passes GONE to the view; returns early when
     * getController has not yet set a controller.
     */
    @Override
    public void hideContent() {
            final DictionaryController controller = currentController.get();
            if(controller == null) return;
            controller.iconVisibility = View.GONE;
            controller.setView(View.GONE);
    }
    /**
     * Resets the controller, then shows content and redraws; the reset runs first, so the content
     * flag set after it is the one updateView sees.
     */
    @Override
    public void clearContent() {
        final DictionaryController controller = currentController.get();
        if(controller == null) return;
        controller.resetState();
        controller.contentVisibility = View.VISIBLE;
        controller.updateView();
    }

    /**
     * Stores and notifies only when the value differs from the controller's flag. Example: with
     * the flag false, setBusy(true) notifies once and a second setBusy(true) notifies nothing.
     */
    @Override
    public void setBusy(boolean busy) {
        if(currentController.get() != null){
            DictionaryController contDict= currentController.get();
            if(contDict.flag != busy)
            {
                contDict.flag = busy;
                contDict.notifyBusyChanged(busy);
            }
        }
    }

    /**
     * Switches the controller to its dictionary and direction layout: content, leading and item
     * views hidden, dictionary and direction shown, then a redraw. The int is stored in count and
     * sent to each presenter view only when it changed; the redraw happens either way.
     */
    @Override
    public void setTheme(int i) {
        final DictionaryController controller = currentController.get();
        if (controller != null) {
            controller.contentVisibility = View.GONE;
            controller.leadingVisibility = View.GONE;
            controller.itemVisibility = View.GONE;
            controller.dictionaryVisibility = View.VISIBLE;
            controller.directionVisibility = View.VISIBLE;
            controller.updateView();
            if (controller.count != i) {
                controller.count = i;
                for (ValueListener listener : controller.presenterViews) {
                    listener.onVisibilityChanged(i);
                }
            }
        }
    }
    /**
     * Stores the title both on the field and through the controller's setter, then makes the icon
     * visible.
     */
    @Override
    public void setTitle(String str) {
        final DictionaryController controller = currentController.get();
        if (controller != null) {
            controller.title = str;
            controller.setTitle(str);
            controller.iconVisibility = View.VISIBLE;
            controller.setView(View.VISIBLE);
        }
    }
    /**
     * Works like clearContent but shows the item view and stores the flag in enabled; resetState
     * runs before either field is set.
     */
    @Override
    public void setExpanded(boolean z) {
        final DictionaryController controller = currentController.get();
        if(controller == null) return;
        controller.resetState();
        controller.itemVisibility = View.VISIBLE;
        controller.enabled = z;
        controller.updateView();
    }

    /**
     * Null when no controller is current.
     */
    public Dictionary.DictionaryId getDictionaryId() {
        return currentController.get() != null ? currentController.get().currentInfo.dictionaryId:null;
    }

    /**
     * Controllers by name; getController adds only the default one.
     */
    public final HashMap<String, DictionaryController> controllers;
    public final ArrayList<DictionaryListener> dictionaryListeners;
    public final ArrayList<ContentListener> contentListeners;
    public final ArrayList<RefreshListener> refreshListeners;
    public final ArrayList<SelectionListener> stateListeners;
    /**
     * Read along with defaultIcon only when getController builds the controller, so setting either
     * later does not reach an existing controller.
     */
    public final AtomicReference<Dictionary2> dictionaryFactory;
    public final AtomicReference<Bitmap> defaultIcon;
    /**
     * The controller every presenter method acts on. Each getController call sets it, to null for
     * an unknown name.
     */
    public final AtomicReference<DictionaryController> currentController;
    /**
     * Dictionary manager that supplies the dictionary list and current direction and receives the
     * selection.
     */
    public final DictionaryManager2 model;


    /**
     * Sends the current dictionary id and the direction's two languages, with null as the third
     * Direction argument, to the manager as the selected pair and clears its empty flag. If the
     * controller, its dictionary id or its direction is missing, it only sets the empty flag.
     */
    public final void updateDirection() {
        boolean empty = false;
        if(currentController.get() != null && getDictionaryId() != null && currentController.get().currentDirection != null )
        {
            model.setSelectedDictionaryAndDirection(new DictionaryAndDirection(getDictionaryId(),new Dictionary.Direction(currentController.get().currentDirection.languageFrom,currentController.get().currentDirection.languageTo,null)));
            empty = false;
        }
        else empty =  true;
        model.setEmpty(empty);
    }

    /**
     * Manager callback registered in the constructor; each list change reruns syncState.
     */
    @Override
    public void onDictionaryListChanged() {
        syncState();
    }

    /**
     * Registration with the manager is the last step, once every field this object reads has been
     * set.
     */
    public DictionaryPresenter(DictionaryManager2 manager2) {
        controllers = new HashMap<>();
        dictionaryListeners = new ArrayList<>();
        contentListeners = new ArrayList<>();
        refreshListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        dictionaryFactory = new AtomicReference<>();
        defaultIcon = new AtomicReference<>();
        currentController = new AtomicReference<>();
        model = manager2;
        model.addDictionaryChangeListener(this);
    }

    /**
     * Only DICTIONARY builds a controller when the lookup misses, from the manager's dictionaries
     * and the current factory and icon, and caches it. Whatever the lookup yields becomes current,
     * null included, and syncState runs before it is returned. Example: getController("other")
     * with no such entry leaves no current controller.
     */
    @Override
    public Controller getController(String name) {
        DictionaryController controller = controllers.get(name);
        if (controller == null && DICTIONARY.equals(name)) {
            controller = new DictionaryController(this,model.getDictionaries(), null, dictionaryFactory.get(), defaultIcon.get());
            controllers.put(DICTIONARY, controller);
        }
        currentController.set(controller);
        syncState();
        return controller;
    }

    /**
     * Each type check runs on its own, so a listener that implements several interfaces joins
     * every matching list; the contains checks keep duplicates out. Every listener also joins
     * stateListeners.
     */
    @Override
    public void addListener(Listener listener) {
        if (listener instanceof DictionaryListener && !dictionaryListeners.contains(listener)) {
            dictionaryListeners.add((DictionaryListener) listener);
        }
        if (listener instanceof ContentListener && !contentListeners.contains(listener)) {
            contentListeners.add((ContentListener) listener);
        }
        if (listener instanceof RefreshListener && !refreshListeners.contains(listener)) {
            refreshListeners.add((RefreshListener) listener);
        }
        if(!stateListeners.contains(listener))
        { stateListeners.add((SelectionListener) listener);
        }
    }

    /**
     * Mirrors addListener: the listener leaves each typed list it matches and always leaves
     * stateListeners; an absent listener changes nothing.
     */
    @Override
    public void removeListener(Listener listener) {
        if (listener instanceof DictionaryListener) {
            dictionaryListeners.remove(listener);
        }
        if (listener instanceof ContentListener) {
            contentListeners.remove(listener);
        }
        if (listener instanceof RefreshListener) {
            refreshListeners.remove(listener);
        }
        stateListeners.remove(listener);
    }

    /**
     * Tells every dictionary listener the new index, then writes the current selection to the
     * manager; the index itself is not stored here.
     */
    public void notifyIndexChanged(int index) {
        for (DictionaryListener listener : dictionaryListeners) {
            listener.onDirectionChanged(index);
        }
        updateDirection();
    }

    /**
     * Rebuilds the controller's dictionary infos from the manager's list and refreshes it. When
     * that list is non-empty, the manager is not loading and it has a current direction, the
     * controller is set to that dictionary, and to the matching direction if its language pair
     * differs; updateDirection then writes the result back.
     */
    public final void syncState(){
        if(currentController.get() != null  )
        {
            final DictionaryController controller = currentController.get();
            controller.dictionaryInfos = controller.buildDictionaryInfos(model.getDictionaries());
            controller.refreshState();
            // An empty list ends the sync after the refresh and leaves the manager's selection as
            // it is.
            if( ((ArrayList<?>) model.getDictionaries()).size() !=0)
            {
                if(currentController.get() != null && !model.isLoading() && model.getCurrentDirection() != null )
                {
                    Dictionary.Direction direction = model.getCurrentDirection().mDirection;
                    Dictionary.DictionaryId dictionaryId = model.getCurrentDirection().mDictionaryId;
                    if(currentController.get() != null)
                    {
                        // Runs before the direction check, which reads currentInfo's directions.
                        currentController.get().setDictionary(dictionaryId,null);
                    }
                    // select the dictionary's direction that matches the manager's current one
                    DictionaryController controller1 = currentController.get();
                    // Skipped when the controller has no direction yet or its pair already
                    // matches; the loop takes the first direction in currentInfo with the same
                    // from and to languages. Example: with the controller on A to B and the
                    // manager on B to A, the B to A entry becomes current.
                    if( controller1 != null  && direction != null
                            && controller1.currentDirection != null
                            && (controller1.currentDirection.languageFrom != direction.mLanguageFrom || controller1.currentDirection.languageTo != direction.mLanguageTo)
                    )
                    {
                        for (DictionaryDirection d: controller1.currentInfo.directions ) {

                            if(d.languageFrom == direction.mLanguageFrom && d.languageTo == direction.mLanguageTo )
                            {
                                controller1.currentDirection = d;
                                ArrayList<DictionaryDirection> directions = (ArrayList<DictionaryDirection>) controller1.currentInfo.directions;
                                // The matched direction's position in currentInfo's list, or -2 if
                                // that list is null.
                                controller1.setDirectionIndex(directions == null ? -2 : directions.indexOf(controller1.currentDirection));
                                break;
                            }
                        }
                    }
                    // Runs whenever the manager had a current direction, even when no matching
                    // direction was found.
                    updateDirection();
                }
            }
        }


    }
}
