/*
 * Gson model holding a license's userConcurrency and totalConcurrency values as Strings; toString
 * prints the user value before the total.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class OupStandardConcurrencyLicenseData {

	@SerializedName("userConcurrency")
	public String userConcurrency;

	@SerializedName("totalConcurrency")
	public String totalConcurrency;

	@Override
 	public String toString(){
		return 
			"OupStandardConcurrencyLicenseData{" + 
			"userConcurrency = '" + userConcurrency + '\'' + 
			",totalConcurrency = '" + totalConcurrency + '\'' + 
			"}";
		}
}
