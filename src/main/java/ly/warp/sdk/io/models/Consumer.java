/*
 * Keeps only profile_metadata from the consumer JSON, read once in the constructor.
 */
package ly.warp.sdk.io.models;

import org.json.JSONObject;

/**
 * The logged-in user; the profile metadata is a JSON string.
 */
public class Consumer {

    private final String profileMetadata;

    public Consumer(JSONObject json) {
        // optString gives an empty string when the key is missing.
        profileMetadata = json.optString("profile_metadata");
    }

    public String getProfileMetadata() {
        return profileMetadata;
    }
}
