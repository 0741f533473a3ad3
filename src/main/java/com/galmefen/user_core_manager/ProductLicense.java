/*
 * Holds a product id and an optional end date, serializable by Java and by Gson under the short
 * keys "a" and "b". Equality needs matching ids and end dates that are equal or both null, and
 * hashCode mixes the same two fields.
 */
package com.galmefen.user_core_manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class ProductLicense implements Serializable {
    @SerializedName("a")
    public String productId;
    @SerializedName("b")
    public Date endDate;

    public ProductLicense(String productId, Date endDate) {
        this.productId = productId;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps a subclass instance from equaling a plain ProductLicense.
        if (o == null || ProductLicense.class != o.getClass()) {
            return false;
        }
        ProductLicense that = (ProductLicense) o;

        return productId.equals(that.productId) && Objects.equals(endDate, that.endDate);
    }

    @Override
    public int hashCode() {
        int result = productId.hashCode();
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        return result;
    }
}
