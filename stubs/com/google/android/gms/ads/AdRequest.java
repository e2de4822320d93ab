// Stand-in for the Google Mobile Ads SDK (not served by the registries here): only what MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores deviceId, unlike the SDK's builder.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
