package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

/**
 * Adapter of a list of search results: the settings it is shown with and the listener of its items.
 */
public abstract class ResultAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public ApplicationSettings settings;
    public SearchListener searchListener;
}
