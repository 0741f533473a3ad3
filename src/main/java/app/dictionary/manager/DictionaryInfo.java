/*
 * Holds a dictionary's identity, language, picture, marketing and license data for subclasses,
 * which implement copy and report a FeatureName. Every field is final except billingInfo, which
 * can be reassigned after construction.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;

import app.utils.text.Dictionary2;

public abstract class DictionaryInfo {
    public final Dictionary.DictionaryId id;
    public final Dictionary2 languageFrom;
    public final Dictionary2 languageTo;
    public final PictureProvider features;
    public Dictionary.LicenseState billingInfo;
    public final MarketingData status;
    public final boolean isPurchased;

    public DictionaryInfo(
            Dictionary.DictionaryId id,
            Dictionary2 languageFrom,
            Dictionary2 languageTo,
            PictureProvider features,
            Dictionary.LicenseState billingInfo,
            MarketingData status,
            boolean isPurchased) {
        this.id = id;
        this.languageFrom = languageFrom;
        this.languageTo = languageTo;
        this.features = features;
        this.billingInfo = billingInfo;
        this.status = status;
        this.isPurchased = isPurchased;
    }
    /**
     * Copies the other instance's references rather than cloning them, so the copy and the source
     * refer to the same field objects. A null source throws IllegalStateException.
     */
    public DictionaryInfo(DictionaryInfo other) {
        if (other == null) {
            throw new IllegalStateException("Dictionary to clone cannot be null in constructor");
        }
        this.id = other.id;
        this.languageFrom = other.languageFrom;
        this.languageTo = other.languageTo;
        this.features = other.features;
        this.billingInfo = other.billingInfo;
        this.status = other.status;
        this.isPurchased = other.isPurchased;
    }
    public abstract DictionaryInfo copy();
    public abstract FeatureName getFeatureName();
}
