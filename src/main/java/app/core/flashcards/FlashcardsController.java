/*
 * Declares the flash-card controller type and the builder contract it is assembled through. Each
 * setter returns the builder so calls can chain, and build yields the controller from whatever was
 * set.
 */
package app.core.flashcards;

import java.util.Comparator;

import app.article.ArticleItem;
import app.audio.SoundPlayer;
import app.core.dictionary.DictionaryManager;
import app.core.flashcards.provider.CardsProvider;
import app.engine.EngineSerializer;
import app.init.FlashcardsOptions;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

/**
 * Flash cards (not part of this application: AppConfig has no builder for them)
 */
public interface FlashcardsController
{
    interface Builder
    {
        Builder setEngine(EngineSerializer engine);

        Builder setSettingsManager(SettingsManager2 settingsManager);

        Builder registerDictionaryManager(DictionaryManager dictionaryManager);

        Builder setLearningManager(SoundPlayer learningManager);

        /**
         * The comparator the controller is given for ordering ArticleItem values.
         */
        Builder setArticleComparator(Comparator<ArticleItem> comparator);

        Builder setOptions(FlashcardsOptions options);

        Builder setScreenOpener(FeatureFlags screenOpener);

        Builder setFileProviderAuthority(String authority);

        /**
         * The cards provider and cards storage come from their own builders, so they are built
         * first and the finished objects are handed in here.
         */
        Builder setCardsProvider(CardsProvider cardsProvider);

        Builder setCardsStorage(CardsStorage cardsStorage);

        FlashcardsController build();
    }
}
