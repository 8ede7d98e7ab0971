// Stand-in for the UMP consent SDK's com.google.android.ump.ConsentRequestParameters (not served here).
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * The flag is dropped here, so built parameters carry nothing, unlike the UMP SDK, whose
     * parameters keep it for the consent request.
     */
    private ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
    }

    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(tagForUnderAgeOfConsent);
        }
    }
}
