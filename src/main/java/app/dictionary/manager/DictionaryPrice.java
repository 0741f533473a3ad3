/*
 * Models a price as an integer amount in a Currency, optionally tied to a recurring subscription
 * period. PeriodSubscription pairs a count with a Period unit. It crosses Android Parcels by
 * writing the count and then the enum ordinal, and the Parcel constructor reads them back in that
 * same order. Equality and hashing of a price compare only amount and currency and ignore the
 * period.
 */
package app.dictionary.manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Currency;

public final class DictionaryPrice {

    public static class PeriodSubscription implements Parcelable {
        public static final Creator<PeriodSubscription> CREATOR = new Creator<PeriodSubscription>() {
            @Override
            public PeriodSubscription createFromParcel(Parcel parcel) {
                return new PeriodSubscription(parcel);
            }

            @Override
            public PeriodSubscription[] newArray(int size) {
                return new PeriodSubscription[size];
            }
        };

        public final Period type;
        public final int quantity;

        public PeriodSubscription(int quantity, Period type) {
            this.quantity = quantity;
            this.type = type;
        }

        public PeriodSubscription(Parcel parcel) {
            quantity = parcel.readInt();
            // Relies on the ordinal written by writeToParcel, so both sides need the same Period
            // constant order; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
            type = Period.values()[parcel.readInt()];
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // o must be exactly a PeriodSubscription, not a subclass.
            if (o == null || PeriodSubscription.class != o.getClass()) return false;

            PeriodSubscription that = (PeriodSubscription) o;

            if (quantity != that.quantity) return false;
            if (type != that.type) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = quantity;
            result = 31 * result + (type != null ? type.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PeriodSubscription{" +
                    "quantity=" + quantity +
                    ", type=" + type +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(quantity);
            // Stores the enum as its ordinal, so MONTH becomes 1; type must be non-null here.
            parcel.writeInt(type.ordinal());
        }
    }

    public enum Period {
        WEEK, MONTH, YEAR
    }

    /**
     * Integer amount that PurchasedDictionaryPresenter divides by one million for display, so
     * 4990000 shows as 4.99.
     */
    public final long mPrice;
    public final Currency mCurrency;
    public final PeriodSubscription period;

    public DictionaryPrice(long price, Currency currency) {
        mPrice = price;
        mCurrency = currency;
        // One-time price with no subscription period.
        period = null;
    }

    public DictionaryPrice(long price, Currency currency, PeriodSubscription period) {
        mPrice = price;
        mCurrency = currency;
        this.period = period;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DictionaryPrice that = (DictionaryPrice) o;
        // mCurrency must be non-null, because both this comparison and hashCode call methods on
        // it.
        return mPrice == that.mPrice &&
                mCurrency.equals(that.mCurrency);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit price into an int by XORing its upper and lower halves, then mixes in
        // the currency hash.
        return (int) (mPrice ^ (mPrice >>> 32)) * 31 + mCurrency.hashCode();
    }

    @Override
    public String toString() {
        return "DictionaryPrice{" +
                "mPrice=" + mPrice +
                ", mCurrency=" + mCurrency +
                ", period=" + period +
                '}';
    }
}
