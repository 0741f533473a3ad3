/*
 * Gson model grouping the two license-detail objects; a key missing from the JSON leaves its field
 * null. toString prints the concurrency data before the rolling data.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class LicenseDetail {

	@SerializedName("oupRollingLicenseData")
	public OupRollingLicenseData oupRollingLicenseData;

	@SerializedName("oupStandardConcurrencyLicenseData")
	public OupStandardConcurrencyLicenseData oupStandardConcurrencyLicenseData;

	@Override
 	public String toString(){
		return 
			"LicenseDetail{" + 
			"oupStandardConcurrencyLicenseData = '" + oupStandardConcurrencyLicenseData + '\'' + 
			",oupRollingLicenseData = '" + oupRollingLicenseData + '\'' + 
			"}";
		}
}
