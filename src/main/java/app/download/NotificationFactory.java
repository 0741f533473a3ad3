package app.download;

public interface NotificationFactory {
}
