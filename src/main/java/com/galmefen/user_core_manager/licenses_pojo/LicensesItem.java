/*
 * Gson model for one entry of the licenses list: status fields, a type and an expiry date, plus
 * the nested OupLicense. Every field but oupLicense is a String, so Gson keeps those JSON values
 * as text, and toString lists all eight fields in declaration order.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class LicensesItem {

	@SerializedName("expired")
	public String expired;

	@SerializedName("active")
	public String active;

	@SerializedName("awaitingValidation")
	public String awaitingValidation;

	@SerializedName("completed")
	public String completed;

	@SerializedName("oupLicense")
	public OupLicense oupLicense;

	@SerializedName("denied")
	public String denied;

	@SerializedName("type")
	public String type;

	@SerializedName("expiryDate")
	public String expiryDate;

	@Override
 	public String toString(){
		return 
			"LicensesItem{" + 
			"expired = '" + expired + '\'' + 
			",active = '" + active + '\'' + 
			",awaitingValidation = '" + awaitingValidation + '\'' + 
			",completed = '" + completed + '\'' + 
			",oupLicense = '" + oupLicense + '\'' + 
			",denied = '" + denied + '\'' + 
			",type = '" + type + '\'' + 
			",expiryDate = '" + expiryDate + '\'' + 
			"}";
		}
}
