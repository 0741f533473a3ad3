package app.utils.about;

import com.galmefen.utils_slovoed.pdahpc.About;

/**
 * The about texts that the application ships, with the catalogue's default language.
 */
public final class AboutProductInfo {
    public final About about;
    public final String locale;

    public AboutProductInfo(About about, String locale) {
        this.about = about;
        this.locale = locale;
    }
}
