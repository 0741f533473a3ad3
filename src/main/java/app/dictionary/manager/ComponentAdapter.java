/*
 * Binds a list of dictionary components to RecyclerView rows, each row holding an action button
 * and a progress button whose label, enabled state and visibility are recomputed from the
 * controller. Binding a row stores the component in its holder, refreshes both buttons, wires
 * their clicks back to the controller and registers the holder's callback, so later download
 * progress and state events redraw the same row. The controller is used through casts to
 * DictionaryListener, so it must be one or those calls throw ClassCastException.
 */
package app.dictionary.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed_ui_common.view.ProgressBarAppCompatButton;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.manager.component.DictionaryComponent;

public abstract class ComponentAdapter extends RecyclerView.Adapter {

    /**
     * Read by position; entries may be null, and binding skips them.
     */
    public List<DictionaryComponent> items = new ArrayList<>();
    public FileSizeFormatter labelFormatter = new FileSizeFormatter();
    public DictionaryActionListener controller;
    /**
     * Shared by every row: when null, no purchase check applies to enabling the action button.
     */
    public Dictionary dictionary;

    public ComponentAdapter(@NonNull DictionaryActionListener controller) {
        this.controller = controller;
        // RecyclerView forbids changing stable-id mode once observers are registered, so the same
        // rule is checked before setHasStableIds.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        // Stable ids let RecyclerView match rows across updates by getItemId rather than by
        // position.
        setHasStableIds(true);
    }


    /**
     * Stable id parsed from the component's hexadecimal id, offset by 1 << 16 for demo components.
     * Returns -1 for positions out of range or ids that are not hexadecimal.
     */
    @Override
    public long getItemId(int position) {
        long id;
        if (position < 0 || position >= items.size()) {
            id = -1; // undefined
        } else {
            DictionaryComponent c = items.get(position);
            try {
                // For example, id "1a" parses to 26, and for a demo component becomes 26 + 65536 =
                // 65562.
                id = Long.parseLong(c.id, 16);
                if (c.isDemo) {
                    id = id + (1 << 16);
                }
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        return id;
    }

    public abstract class ComponentItemHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned on bind and null before the first bind; both update methods do nothing while it
         * is null.
         */
        public @Nullable DictionaryComponent item;
        public ProgressBarAppCompatButton progressButton;
        public AppCompatButton actionButton;
        /**
         * Registered with the controller on bind; progress events redraw the progress button and
         * state events redraw the action button.
         */
        public DownloadMonitor.DownloadCallback progressListener = new DownloadMonitor.DownloadCallback() {
            @Override
            public void onProgressChanged() {
                updateProgress();
            }

            @Override
            public void onStateChanged() {
                updateActionButton();
            }
        };

        public void updateActionButton() {
            if (item != null) {
                String label = labelFormatter.formatSize(item.size);
                boolean isAvailable = ((DictionaryListener) controller).isAvailable(item);
                boolean isInDemo = ((DictionaryListener) controller).controller.isInDemoMode(item);

                if (actionButton != null) {
                    String text = formatActionLabel(actionButton.getContext(), label);
                    actionButton.setText(text);

                    // Enabled only when the dictionary is absent or purchased, the component is
                    // not yet available and it is not in demo mode; a disabled button is hidden
                    // rather than greyed out.
                    boolean enabled = (dictionary == null || dictionary.billingInfo.isPurchased()) && !isAvailable && !isInDemo;
                    // Calls setEnabled only when the state actually differs.
                    if (enabled != actionButton.isEnabled()) {
                        actionButton.setEnabled(enabled);
                    }
                    actionButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
                // Resets the progress label to 0 and shows the progress button only in demo mode;
                // since demo mode also hides the action button, at most one of the two is visible.
                updateProgressButton(0, isInDemo);
            }
        }

        /**
         * Hook for subclasses; the base version yields an empty label, so the formatted size never
         * appears unless this is overridden.
         */
        public String formatActionLabel(Context context, String label) {
            return "";
        }

        public void updateProgressButton(int progress, boolean isVisible) {
            if (progressButton != null) {
                String text = formatProgressLabel(progressButton.getContext(), progress);
                progressButton.setText(text);

                // Enabled state follows visibility, so a hidden progress button is also disabled.
                boolean enabled = isVisible;
                if (enabled != progressButton.isEnabled()) {
                    progressButton.setEnabled(enabled);
                }
                progressButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

        }

        /**
         * Same empty default as formatActionLabel, given the computed percentage.
         */
        public String formatProgressLabel(Context context, int progress) {
            return "";
        }


        public ComponentItemHolder(View itemView) {
            super(itemView);
        }

        public void updateProgress() {
            if (item != null) {
                boolean isInDemo = ((DictionaryListener) controller).controller.isInDemoMode(item);
                int progress = 0;

                long available = ((DictionaryListener) controller).controller.getAudioSize(item);
                long total = ((DictionaryListener) controller).controller.getExpectedAudioSize(item);
                if (0 != total) {
                    // Float division then floor: 512 of 2048 gives 25; a total of 0 leaves
                    // progress at 0 instead of dividing by zero.
                    progress = (int) Math.floor((float) available / total * 100);
                }

                updateProgressButton(progress, isInDemo);

                // The bar itself only advances in demo mode, the only time the button is shown.
                if (isInDemo && progressButton != null) {
                    progressButton.setProgress(progress);
                }
            }
        }

        public void onActionButtonClick(View view) {
            ((DictionaryListener) controller).applyDictionary(item, dictionary);
        }

        public void onProgressButtonClick(View view) {
            controller.onActionRequested(item, dictionary);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComponentItemHolder itemHolder = ((ComponentItemHolder) holder);
        // A null entry is skipped, so the holder keeps its previous component and button state.
        if (items.get(position) != null) {
            itemHolder.item = items.get(position);
            itemHolder.itemView.post(() -> {
            });

            // Both refreshes read item, so they run after it is assigned.
            itemHolder.updateActionButton();
            itemHolder.updateProgress();
            if (itemHolder.progressButton != null) {
                itemHolder.progressButton.setOnClickListener(itemHolder::onActionButtonClick);
            }
            if (itemHolder.actionButton != null) {
                itemHolder.actionButton.setOnClickListener(itemHolder::onProgressButtonClick);
            }

            ((DictionaryListener) controller).controller.addDownloadListener(itemHolder.progressListener);

            ((DictionaryListener) controller).controller.addComponentListener(itemHolder.item, itemHolder.progressListener);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too; their rows are created but binding leaves them unchanged.
        return items.size();
    }

}
