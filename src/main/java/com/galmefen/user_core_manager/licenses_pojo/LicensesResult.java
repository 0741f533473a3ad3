/*
 * Gson target that pairs a response's status string with its data object.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

public class LicensesResult {

	@SerializedName("status")
	public String status;

	@SerializedName("data")
	public Data data;
}
