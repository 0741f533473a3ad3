/*
 * Describes a purchasable bundle of dictionaries by extending DictionaryInfo. It adds a
 * bought-count range, a sorted read-only set of member ids and a feature name derived from the
 * pack id. copy goes through the copy constructor, which shares the id set and feature name
 * instead of rebuilding them.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.dictionary_manager.FeatureName;

import app.utils.text.Dictionary2;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class DictionaryPack extends DictionaryInfo {
  public final FeatureName featureName;
  public int boughtMin;
  public int boughtMax;
  public final Set<DictionaryId> dictionaryIds;

  public DictionaryPack(
    DictionaryId id,
    Dictionary2 dictFrom,
    Dictionary2 dictTo,
    PictureProvider provider,
    Dictionary.LicenseState status,
    MarketingData marketingData,
    boolean removedFromSale,
    int min,
    int max,
    Collection<DictionaryId> dictionaryIds
  ) {
    super(
      id,
      dictFrom,
      dictTo,
      provider,
      status,
      marketingData,
      removedFromSale
    );
    this.boughtMin = min;
    this.boughtMax = max;
    // The ids are copied into a TreeSet, which sorts them and drops duplicates, and then wrapped
    // read-only; later changes to the passed collection do not show through, and a null collection
    // throws here.
    this.dictionaryIds =
      Collections.unmodifiableSet(new TreeSet<>(dictionaryIds));
    // The name is "pack_" followed by the id's mId; for example, mId 42 gives "pack_42".
    this.featureName =
      new FeatureName(new StringBuilder().append("pack_").append(id.mId).toString());
  }

  @Override
  public DictionaryInfo copy() {
    return new DictionaryPack(this);
  }

  @Override
  public FeatureName getFeatureName() {
    return this.featureName;
  }

  @Override
  public String toString() {
    return new StringBuilder()
      .append("DictionaryPack{mId=")
      .append(this.id)
      .append(", mStatus=")
      .append(this.billingInfo)
      .append(", mBoughtMin=")
      .append(this.boughtMin)
      .append(", mBoughtMax=")
      .append(this.boughtMax)
      .append(", mDictionaryIds")
      .append(this.dictionaryIds)
      .append(", mMarketingData=")
      .append(this.status)
      .append(", mRemovedFromSale=")
      .append(this.isPurchased)
      .append('}')
      .toString();
  }

  public DictionaryPack(DictionaryPack obj) {
    super(obj);
    this.boughtMin = obj.boughtMin;
    this.boughtMax = obj.boughtMax;
    // Sharing the set is possible because it cannot be modified, while the mutable min and max are
    // copied as values.
    this.dictionaryIds = obj.dictionaryIds;
    this.featureName = obj.featureName;
  }
}
