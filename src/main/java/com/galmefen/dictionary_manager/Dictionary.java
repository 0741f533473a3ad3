/*
 * Holds one catalogue dictionary, mostly as final fields, built from a Builder. Nested value types
 * cover its id, language directions, licence state and kind. The Builder is filled first and
 * passed to the main constructor, which hands the licence and catalogue data to DictionaryInfo and
 * copies the component and direction collections. The copy constructor instead shares every
 * collection with its source. getIndexComponent and getFeatureName both scan the components for
 * word bases, picking either the demo one or the full one.
 */
package com.galmefen.dictionary_manager;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.catalog.DictionariesInfo;
import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.MarketingData;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.sources.DictionarySource;
import app.dictionary.source.ComponentSource;
import app.info.MorphoInfo;
import app.info.PictureInfo;
import app.info.SoundInfo;
import app.utils.text.Dictionary2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A dictionary of the catalogue: its components, directions and licence state
 */
public final class Dictionary extends DictionaryInfo
{
    /**
     * The localised name; it is the same object the Builder passes to the superclass as the name.
     */
    public final Dictionary2 title;
    public final List<DictionaryComponent> components;
    /**
     * A modifiable copy of the builder's directions; mDirections refers to this same list.
     */
    public final Collection<Direction> directions;
    /** the id and directions under the names other parts of the engine read */
    public final DictionaryId dictionaryId;
    public final DictionaryId mId;
    public final Collection<Direction> mDirections;
    public final DictionaryType type;
    public final FtsType ftsType;
    public final boolean demoFts;
    public final boolean promiseFtsInDemo;
    public final boolean quizEnabled;
    public final boolean wotdEnabled;
    /**
     * Empty for dictionaries built from a Builder; the copy constructor carries over the source's
     * list.
     */
    public final List<DictionarySource> sources;
    /** where the engine reads the word base in use (set by the dictionary manager) */
    public ComponentSource location;
    /**
     * Sound, picture and morphology bases attached after construction. These lists can be changed,
     * and after copy() they are the same objects in the copy and in the original.
     */
    public List<SoundInfo> soundInfos = new ArrayList<>();
    public List<PictureInfo> pictureInfos = new ArrayList<>();
    public List<MorphoInfo> morphoInfos = new ArrayList<>();

    /**
     * @param marker unused (constructor marker)
     */
    public Dictionary(Builder builder, Object marker)
    {
        // The id read below is the inherited field, so the id aliases depend on this call having
        // set it and can only be assigned after it.
        super(builder.id, builder.name, builder.abbr, builder.paths, builder.licenseState, builder.catalogInfo, builder.removedFromSale);
        title = builder.name;
        // The components are copied into a new list and wrapped read-only. Later changes to the
        // builder's list do not reach this dictionary, and callers cannot add components.
        components = Collections.unmodifiableList(new ArrayList<>(builder.components));
        directions = new ArrayList<>(builder.directions);
        // Both aliases hold the same DictionaryId object as the inherited id.
        dictionaryId = mId = id;
        mDirections = directions;
        type = builder.type;
        ftsType = builder.ftsType;
        demoFts = builder.demoFts;
        promiseFtsInDemo = builder.promiseFtsInDemo;
        quizEnabled = builder.quizEnabled;
        wotdEnabled = builder.wotdEnabled;
        sources = Collections.emptyList();
    }

    public Dictionary(Dictionary other)
    {
        // The copy takes the same collection and media-list objects as other rather than copying
        // them, so a change to soundInfos is seen through both objects. Only the id aliases are
        // re-derived.
        super(other);
        title = other.title;
        components = other.components;
        directions = other.directions;
        dictionaryId = mId = id;
        mDirections = directions;
        type = other.type;
        ftsType = other.ftsType;
        demoFts = other.demoFts;
        promiseFtsInDemo = other.promiseFtsInDemo;
        quizEnabled = other.quizEnabled;
        wotdEnabled = other.wotdEnabled;
        sources = other.sources;
        location = other.location;
        soundInfos = other.soundInfos;
        pictureInfos = other.pictureInfos;
        morphoInfos = other.morphoInfos;
    }

    /**
     * @param fallbackOnly use the demo (fallback) word base even if the full one is licensed
     * @return the word base component to use: the full one when purchased, else the demo one
     */
    public DictionaryComponent getIndexComponent(boolean fallbackOnly)
    {
        // Keeps the first demo word base in list order; later demo word bases are ignored.
        DictionaryComponent demo = null;
        // Example: with components [demo word base D, full word base F, a sound] and a purchased
        // billing state, D is kept and F is returned. With fallbackOnly true, or billingInfo null
        // or not purchased, F is skipped and D is returned. The result is null when there is no
        // demo word base and no full one qualifies.
        for (DictionaryComponent component : components)
        {
            if (DictionaryComponent.Type.WORD_BASE.equals(component.type))
            {
                if (component.isDemo)
                {
                    if (demo == null)
                    {
                        demo = component;
                    }
                }
                else if (!fallbackOnly && billingInfo != null && billingInfo.isPurchased())
                {
                    return component;
                }
            }
        }
        return demo;
    }

    @Override
    public DictionaryInfo copy()
    {
        return new Dictionary(this);
    }

    /**
     * @return the feature that unlocks the dictionary: the one of its full word base
     */
    @Override
    public FeatureName getFeatureName()
    {
        // Returns the feature of the first non-demo word base in component order.
        for (DictionaryComponent component : components)
        {
            if (DictionaryComponent.Type.WORD_BASE.equals(component.type) && !component.isDemo)
            {
                return component.featureName;
            }
        }
        // With no full word base the result is an empty name that isEmpty reports as empty, never
        // null.
        return new FeatureName("");
    }

    @Override
    public String toString()
    {
        return "Dictionary{id=" + id + ", title=" + title + ", state=" + billingInfo + ", directions=" + directions + '}';
    }

    /**
     * Wraps the string id with value semantics. equals, hashCode and compareTo all use mId, so two
     * instances with the same text are interchangeable as map keys, as in SlovoedEngine.lastHtml.
     */
    public static final class DictionaryId implements Parcelable, Serializable, Comparable<DictionaryId>
    {
        public static final Creator<DictionaryId> CREATOR = new Creator<DictionaryId>()
        {
            @Override
            public DictionaryId createFromParcel(Parcel parcel)
            {
                // Reads back the single string written by writeToParcel; the two must stay in
                // step.
                return new DictionaryId(parcel.readString());
            }

            @Override
            public DictionaryId[] newArray(int size)
            {
                return new DictionaryId[size];
            }
        };

        public final String mId;

        public DictionaryId(String id)
        {
            mId = id;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags)
        {
            parcel.writeString(mId);
        }

        @Override
        public int compareTo(DictionaryId other)
        {
            // Plain String ordering, case sensitive and not locale aware. mId is expected to be
            // non-null, because compareTo, equals and hashCode all dereference it.
            return mId.compareTo(other.mId);
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof DictionaryId && mId.equals(((DictionaryId) o).mId);
        }

        @Override
        public int hashCode()
        {
            return mId.hashCode();
        }

        @Override
        public String toString()
        {
            return mId;
        }
    }

    /**
     * A translation direction between two numeric language codes. Equality needs both codes to
     * match, so A to B and B to A are different directions.
     */
    public static final class Direction implements Serializable
    {
        public final int mLanguageFrom;
        public final int mLanguageTo;

        /**
         * @param marker unused (constructor marker)
         */
        public Direction(int languageFrom, int languageTo, Object marker)
        {
            mLanguageFrom = languageFrom;
            mLanguageTo = languageTo;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof Direction && ((Direction) o).mLanguageFrom == mLanguageFrom && ((Direction) o).mLanguageTo == mLanguageTo;
        }

        @Override
        public int hashCode()
        {
            // For from 1 and to 2 this gives 31 + 2 = 33.
            return 31 * mLanguageFrom + mLanguageTo;
        }

        @Override
        public String toString()
        {
            return "Direction{" + mLanguageFrom + " -> " + mLanguageTo + '}';
        }
    }

    /**
     * Licence of a dictionary: the demo or one of two purchased kinds, which the predicates below
     * map onto purchase, priority and search rules.
     */
    public enum LicenseState
    {
        DEMO,
        PURCHASED_IN_APP,
        PURCHASED_USER_CORE;

        public boolean isPurchased()
        {
            // Both purchased states count, so DEMO is the only unpurchased state.
            return this != DEMO;
        }

        public boolean isDemo()
        {
            return this == DEMO;
        }

        /** a demo dictionary searches only its demo part */
        public boolean hasLimitedSearch()
        {
            return this == DEMO;
        }

        /** none of these licence states is a trial */
        public boolean isTrial()
        {
            return false;
        }

        /** not purchased: the dictionary is on sale */
        public boolean canBePurchased()
        {
            return this == DEMO;
        }

        /** listed first: licensed through the user's account */
        public boolean hasTopPriority()
        {
            return this == PURCHASED_USER_CORE;
        }

        /** listed next: purchased in the store */
        public boolean hasPriority()
        {
            return this == PURCHASED_IN_APP;
        }

        /** the dictionary is one of the user's ("my dictionaries"): its demo comes with the application, or it is licensed */
        public boolean isOwned()
        {
            // DEMO passes the first test and both purchased states pass the second, so this is
            // true for each of the three constants.
            return this == DEMO || isPurchased();
        }

        /** licensed through the user's account (a subscription of the account) */
        public boolean isCore()
        {
            return this == PURCHASED_USER_CORE;
        }

        /** none of these licence states is a subscription bought in the store */
        public boolean isSubscription()
        {
            return false;
        }

        /** none of these licence states is free */
        public boolean isFree()
        {
            return false;
        }

        /** none of these licence states is a consumable purchase */
        public boolean isConsumable()
        {
            return false;
        }
    }

    /**
     * Kind of dictionary; each constant carries its text form in typeName.
     */
    public enum DictionaryType
    {
        NONE("none"),
        BILINGUAL("bilingual");

        public final String typeName;

        DictionaryType(String typeName)
        {
            this.typeName = typeName;
        }
    }

    /**
     * Kind of full-text search; each constant carries its text form in typeName.
     */
    public enum FtsType
    {
        Regular("regular"),
        Collocations("collocations");

        public final String typeName;

        FtsType(String typeName)
        {
            this.typeName = typeName;
        }
    }

    /**
     * Mutable inputs for the main constructor. The four constructor arguments are fixed. The rest
     * are public fields that callers overwrite before new Dictionary(builder, marker); by default
     * there are no directions or components, type is NONE, the licence is DEMO, search is Regular
     * and catalogInfo is null.
     */
    public static final class Builder
    {
        public final DictionaryId id;
        public final Dictionary2 name;
        public final Dictionary2 abbr;
        public final DictionariesInfo.Paths paths;
        public MarketingData catalogInfo;
        public Collection<Direction> directions = Collections.emptyList();
        public DictionaryType type = DictionaryType.NONE;
        public LicenseState licenseState = LicenseState.DEMO;
        public List<DictionaryComponent> components = Collections.emptyList();
        public boolean removedFromSale;
        public boolean demoFts;
        public boolean promiseFtsInDemo;
        public boolean quizEnabled;
        public boolean wotdEnabled;
        public FtsType ftsType = FtsType.Regular;

        public Builder(DictionaryId id, Dictionary2 name, Dictionary2 abbr, DictionariesInfo.Paths paths)
        {
            this.id = id;
            this.name = name;
            this.abbr = abbr;
            this.paths = paths;
        }
    }
}
