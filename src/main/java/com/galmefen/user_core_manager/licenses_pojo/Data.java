/*
 * Gson model for a JSON object whose "licenses" key holds a list of LicensesItem.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

	@SerializedName("licenses")
	public List<LicensesItem> licenses;

	@Override
 	public String toString(){
		return 
			"Data{" + 
			"licenses = '" + licenses + '\'' + 
			"}";
		}
}
