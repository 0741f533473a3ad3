/*
 * A toolbar with a language bar that names the source and target languages of the current
 * dictionary direction, where a tap on the bar moves to the next direction. onFinishInflate binds
 * the four view fields, so it must run before refreshLanguageViews or setLanguageBarVisibility
 * touch them. Controller changes and dictionary-list changes both redraw the names from
 * DictionaryManagerHolder's current direction. A tap writes the new choice into the shared
 * DictionaryController and notifies its inner controller. Page selection and selection mode show
 * or hide the bar through the inherited setBarVisible.
 */
package com.galmefen.toolbar_manager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.dictionary.controller.BaseToolbar;
import app.dictionary.controller.DictionaryController;
import app.dictionary.controller.DictionaryDirection;
import app.dictionary.manager.DictionaryManagerHolder;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.MenuIds;
import app.resources.ViewIds;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import app.core.manager.LanguageUtils;

import java.util.ArrayList;
import java.util.Collection;

public class ParagonToolbarBilingual extends BaseToolbar {
    /**
     * Clickable row holding the language names; onClick identifies it by reference, and
     * refreshLanguageViews shows it only while the controller's directionVisibility is VISIBLE.
     */
    public LinearLayout languageBar;
    public TextView toLanguageView;
    public TextView fromLanguageView;
    /**
     * Repeats the target language name that toLanguageView also shows.
     */
    public TextView toLanguageTitleView;

    public ParagonToolbarBilingual(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        languageBar = findViewById(ViewIds.language_bar);
        fromLanguageView = findViewById(ViewIds.from_language);
        toLanguageView = findViewById(ViewIds.to_language);
        toLanguageTitleView = findViewById(ViewIds.to_language_title);
        // Registering this toolbar as the listener routes bar taps to onClick, which compares the
        // clicked view with languageBar.
        languageBar.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The bar is shown only on the first page, position 0, and hidden on every other page.
        setBarVisible(position == 0, true);
    }

    @Override
    public int getToolbarBackgroundColor() {
        @ColorInt final int color;
        // A disabled controller gives a transparent background; an enabled one takes the color
        // resolved from the colorPrimary attribute and the toolbar background color resource.
        if (((DictionaryController) dictionaryController).enabled) {
            color = resolveColor(AttrIds.colorPrimary, ColorIds.toolbar_manager_background_color);
        } else {
            color = Color.TRANSPARENT;
        }
        return color;
    }

    @Override
    public void onControllerChanged() {
        super.onControllerChanged();
        // refreshLanguageViews reads directionVisibility from the controller, so it runs only when
        // a controller is set.
        if (dictionaryController != null) {
            refreshLanguageViews();
        }
    }

    @Override
    public void onDictionariesChanged(@NonNull final Collection<DictionaryDirection> currentDictionaries) {
        // The passed collection is not read; the names are re-read from the manager's current
        // direction.
        refreshLanguageViews();
    }

    @Override
    public int getSelectionModeToolbarBackgroundColor() {
        return resolveColor(AttrIds.selectionModeToolbarBackgroundColor, ColorIds.toolbar_manager_selection_mode_background_color);
    }

    @Override
    public int getSelectionModeToolbarTitleColor() {
        return resolveColor(AttrIds.selectionModeToolbarTitleColor, ColorIds.toolbar_manager_selection_mode_title_color);
    }

    @Override
    public void setSelectionMode(boolean inSelectionMode) {
        setBarVisible(inSelectionMode, false);
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.toolbar_menu, menu);
        // Keeps the select-all and delete items of this menu in the inherited fields after
        // inflation.
        selectAllItem = menu.findItem(ViewIds.toolbar_select_all_action);
        deleteSelectedItem = menu.findItem(ViewIds.toolbar_delete_selected_action);
        return true;
    }

    @Override
    public void setLanguageBarVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, collapses the bar to GONE so it takes
        // no space.
        languageBar.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public final void refreshLanguageViews() {
        // Visibility is updated before the null check below, so it changes even when no direction
        // is current; in that case the text views keep whatever names they last showed.
        languageBar.setVisibility(((DictionaryController) dictionaryController).directionVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);

        DictionaryAndDirection currentDir = DictionaryManagerHolder.getInstance().getCurrentDirection();
        if (currentDir == null) {
            return;
        }

        Dictionary.Direction dir = currentDir.mDirection;

        // Both names come from LanguageUtils, using the direction's mLanguageFrom and mLanguageTo
        // values with this view's context.
        String fromLanguage = LanguageUtils.getLanguageName(getContext(), dir.mLanguageFrom);
        String toLanguage = LanguageUtils.getLanguageName(getContext(), dir.mLanguageTo);

        fromLanguageView.setText(fromLanguage);
        toLanguageView.setText(toLanguage);
        toLanguageTitleView.setText(toLanguage);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored here.
        if (v == languageBar) {
            DictionaryController controller = (DictionaryController) dictionaryController;
            // The list comes from the controller's currentInfo; when it is null, next stays null
            // and is reported as -2 below.
            ArrayList<DictionaryDirection> dictionaries = (ArrayList) controller.currentInfo.directions;
            DictionaryDirection next;
            if (dictionaries == null) {
                next = null;
            } else if (1 != dictionaries.size()) {
                // switch to the dictionary after the selected one, wrapping around to the first
                DictionaryDirection selected = controller.currentDirection;
                // A null selection, or one absent from the list so indexOf gives -1, restarts at
                // the first entry. With three entries and the selection at index 2, nextIndex 3 is
                // not below 3, so index 0 is chosen.
                if (selected != null) {
                    int index = dictionaries.indexOf(selected);
                    int nextIndex;
                    if (-1 != index && (nextIndex = index + 1) < dictionaries.size()) {
                        next = dictionaries.get(nextIndex);
                    } else {
                        next = dictionaries.get(0);
                    }
                } else {
                    next = dictionaries.get(0);
                }
            } else {
                // A list of exactly one entry always yields that entry, whatever is selected.
                next = dictionaries.get(0);
            }
            // The choice is stored on the controller before notifying, so code reacting to the
            // notification sees the new currentDirection.
            controller.currentDirection = next;
            // A null choice is sent as -2; otherwise the chosen direction's languageFrom value is
            // passed.
            int id = next == null ? -2 : next.languageFrom;
            controller.controller.notifyIndexChanged(id);
            refreshLanguageViews(); // the bar names the direction just chosen
        }
    }
}
