package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;

import app.dictionary.common.language.Language;

public abstract class DictionaryInfo {
    public final Dictionary.DictionaryId id;
    public final Language languageFrom;
    public final Language languageTo;
    public final PictureProvider features;
    public Dictionary.BillingInfo billingInfo;
    public final MarketingData status;
    public final boolean isPurchased;

    public DictionaryInfo(
            Dictionary.DictionaryId id,
            Language languageFrom,
            Language languageTo,
            PictureProvider features,
            Dictionary.BillingInfo billingInfo,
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
