package app.article;

public interface ControllerCallback extends ColorTheme.ThemeListener {
    void onDataChanged();
}
