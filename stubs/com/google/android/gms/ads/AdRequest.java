// Stand-in for Google Mobile Ads' AdRequest: an ad request built by its Builder.
package com.google.android.gms.ads;

/** An ad request; it carries nothing, since no ad is ever loaded. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {

        /** Test devices only matter to the real ad service, so the id is ignored. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
