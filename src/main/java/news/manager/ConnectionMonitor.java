package news.manager;

/**
 * The news manager: keeps the news, checks the news server and hands out the news screens' controllers.
 */
public abstract class ConnectionMonitor {

    public interface NewsListener {
    }

    public interface Components {
    }

    public interface Listener {
    }

    public interface Builder {
    }

    public enum Mode implements Listener {
        CONTAINER_MODE
    }

    public abstract void scheduleNewsCheck();

    public abstract boolean isTestMode();

    public abstract void addListener(NewsListener listener);

    public abstract BasePresenter getController(String tag);
}
