package news.manager;

/**
 * A news screen's controller: the screens listen to it, it marks the item that the user selects.
 */
public abstract class BasePresenter {

    public interface Listener {
    }

    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    public abstract void setNotifyEnabled(boolean notifyEnabled);

    public abstract void onItemSelected(NewsItem item);
}
