/*
 * Pair of flavor name and base URL that FlavorUrlConfig stores as JSON under the keys flavor and
 * baseUrl.
 */
package com.pelnonor.pandalibrary.base.model;

import com.google.gson.annotations.SerializedName;

public class FlavorModel {
    @SerializedName("flavor")
    private String flavor;

    @SerializedName("baseUrl")
    private String baseUrl;

    public FlavorModel(String flavor, String baseUrl) {
        this.flavor = flavor;
        this.baseUrl = baseUrl;
    }

    public String getFlavor() {
        // A field left null, such as a baseUrl that Gson dropped, reads back as "".
        return flavor == null ? "" : flavor;
    }

    public String getBaseUrl() {
        return baseUrl == null ? "" : baseUrl;
    }

    @Override
    public String toString() {
        return "FlavorsModel{" +
                "flavor='" + flavor + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                '}';
    }
}
