// Stand-in for the app-events SDK's on-device model manager; no models can be fetched here.
package models;

import org.json.JSONObject;

public class ModelManager {

    public static final ModelManager instance = new ModelManager();

    public JSONObject fetchModels() {
        return null;
    }

    public void applyModels(JSONObject models) {
    }

    public void enableFeatures() {
    }
}
