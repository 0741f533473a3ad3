/*
 * Groups the property blocks found under the catalog's "extra" object. Gson fills each field from
 * its annotated key, and a block missing from the JSON leaves its field null.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public final class Extra {
    @SerializedName("eacProperties")
    public EacProperties eacProperties;

    @SerializedName("auth0Properties")
    public Auth0Properties auth0Properties;

    @SerializedName("acesProperties")
    public AcesProperties acesProperties;

    public EacProperties getEacProperties() {
        return eacProperties;
    }

    public Auth0Properties getAuth0Properties() {
        return auth0Properties;
    }

    public AcesProperties getAcesProperties() {
        return acesProperties;
    }
}
