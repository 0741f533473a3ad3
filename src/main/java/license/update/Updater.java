package license.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;

import app.modules.license.errors.LicenseError;

import java.util.Arrays;
import java.util.Map;

public interface Updater
{
	class UpdaterResult{

		//new feature flags
		@NonNull
		public final Map<FeatureName, LicenseFeature> featureMap;

		//errors during update process
		@Nullable
		public final LicenseError[] errors;

		public final boolean hasChanges;

		/**
		 * The hasChanges flag indicates whether the transmitted map has changes which map to the result map
		 * or not
		 * true - if new result map is new map or was modified with new, dedicated purchases
		 */
		public UpdaterResult(@NonNull Map<FeatureName, LicenseFeature> featureMap,
							 LicenseError[] errors, boolean hasChanges)
		{
			this.featureMap = featureMap;
			this.errors = errors;
			this.hasChanges = hasChanges;
		}

		/**
		 * If this constructor call - has no changes
		 * @param featureMap The map which passed to update thread
		 */
		public UpdaterResult(@NonNull Map<FeatureName, LicenseFeature> featureMap)
		{
			this.featureMap = featureMap;
			errors = new LicenseError[0];
			hasChanges = false;
		}

		@Override
		public String toString(){
			final StringBuilder sb = new StringBuilder("UpdaterResult{");
			sb.append("featureMap=").append(featureMap);
			sb.append(", errors=").append(Arrays.toString(errors));
			sb.append(", hasChanges=").append(hasChanges);
			sb.append('}');
			return sb.toString();
		}
	}
}
