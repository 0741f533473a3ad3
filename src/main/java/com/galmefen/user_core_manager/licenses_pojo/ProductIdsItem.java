/*
 * Gson model for a product entry with id, name, home page and productOrgUnit strings.
 * linkedProductIds nests the same type, so linked products can carry their own links to any depth.
 */
package com.galmefen.user_core_manager.licenses_pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductIdsItem {

	@SerializedName("linkedProductIds")
	public List<ProductIdsItem> linkedProductIds;

	@SerializedName("productId")
	public String productId;

	@SerializedName("productName")
	public String productName;

	@SerializedName("productHomePage")
	public String productHomePage;

	@SerializedName("productOrgUnit")
	public String productOrgUnit;

	/**
	 * Declared as a list of Object, so Gson fills it with its default types for whatever JSON
	 * values appear.
	 */
	@SerializedName("platforms")
	public List<Object> platforms;

	@Override
 	public String toString(){
		return 
			"ProductIdsItem{" + 
			"linkedProductIds = '" + linkedProductIds + '\'' + 
			",productId = '" + productId + '\'' + 
			",productName = '" + productName + '\'' + 
			",productHomePage = '" + productHomePage + '\'' + 
			",productOrgUnit = '" + productOrgUnit + '\'' + 
			",platforms = '" + platforms + '\'' + 
			"}";
		}
}
