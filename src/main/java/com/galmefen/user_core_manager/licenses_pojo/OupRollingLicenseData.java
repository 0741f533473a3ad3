/*
 * Gson model for rolling-license data: a begin value and a period given as unit and value, all
 * three kept as Strings exactly as read.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class OupRollingLicenseData {

	@SerializedName("beginOn")
	public String beginOn;

	@SerializedName("periodUnit")
	public String periodUnit;

	@SerializedName("periodValue")
	public String periodValue;

	@Override
 	public String toString(){
		return 
			"OupRollingLicenseData{" + 
			"beginOn = '" + beginOn + '\'' + 
			",periodUnit = '" + periodUnit + '\'' + 
			",periodValue = '" + periodValue + '\'' + 
			"}";
		}
}
