/*
 * Builds FeatureKey entries from marketing data: for each shopping item, one key for the
 * activation feature and one for each non-demo dictionary component, each tagged SUBSCRIBE or
 * IN_APP and using the shopping id as its SKU.
 */
package app.license.activation;

import com.galmefen.dictionary_manager.FeatureName;

import app.activation.config.ActivationConfig;
import app.dictionary.manager.MarketingData;
import app.dictionary.manager.MarketingShopping;
import app.dictionary.manager.component.DictionaryComponent;

import java.util.Collection;

public class FeatureCollector implements ActivationConfig {

	public final String sourceId;


	public FeatureCollector(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Null marketingData adds nothing, and empty feature names are skipped. For example, two
	 * shoppings, an activation name and three components, one of them demo, give 2 × (1 + 2) = 6
	 * keys.
	 */
	public static void addFeatures(Collection<FeatureKey> featureKeys,
	                               MarketingData marketingData, Collection<DictionaryComponent> dictionaryComponents, FeatureName activationFetureName) {
		if (marketingData != null) {
			for (MarketingShopping shopping : marketingData.shoppings) {
				ProductType type = shopping.isSubscription()
						? ProductType.SUBSCRIBE
						: ProductType.IN_APP;

				if (!FeatureName.isEmpty(activationFetureName)) {
					featureKeys
							.add(new FeatureKey(activationFetureName, type, shopping.id));
				}

				for (DictionaryComponent component : dictionaryComponents) {

					FeatureName componentFeatureName = component.featureName;
					if (!component.isDemo && !FeatureName.isEmpty(componentFeatureName)) {
						featureKeys
								.add(new FeatureKey(componentFeatureName, type, shopping.id));
					}
				}
			}
		}
	}
}
