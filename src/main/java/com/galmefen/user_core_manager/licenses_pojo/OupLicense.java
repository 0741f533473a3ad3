/*
 * Gson model for a license record: its id, an enabled flag kept as a String, the nested
 * LicenseDetail and a list of ProductIdsItem. toString prints detail, products, id, then enabled.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OupLicense {

	@SerializedName("enabled")
	public String enabled;

	@SerializedName("licenseDetail")
	public LicenseDetail licenseDetail;

	@SerializedName("productIds")
	public List<ProductIdsItem> productIds;

	@SerializedName("licenseId")
	public String licenseId;

	@Override
 	public String toString(){
		return 
			"OupLicense{" + 
			"licenseDetail = '" + licenseDetail + '\'' + 
			",productIds = '" + productIds + '\'' + 
			",licenseId = '" + licenseId + '\'' + 
			",enabled = '" + enabled + '\'' + 
			"}";
		}
}
