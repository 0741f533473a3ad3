package app.utils.about;

import com.galmefen.utils_slovoed.pdahpc.CatalogAbout;

/**
 * The about block of the catalogue, with the catalogue's default language.
 */
public final class CatalogAboutInfo {
    public final CatalogAbout about;
    public final String locale;

    public CatalogAboutInfo(CatalogAbout about, String locale) {
        this.about = about;
        this.locale = locale;
    }
}
