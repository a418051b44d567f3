/*
 * Holds the app's user settings and stores them in a Harmony-backed SharedPreferences file named
 * app_settings, with each preference key read from a string resource. Each call to instance builds
 * a new object that loads every value from that store and falls back to built-in defaults. Setters
 * change only the object until save writes all fields back in one commit. migration copies the
 * same keys and defaults from the platform SharedPreferences file of the same name into Harmony.
 * toJSON and importFromJSON move the settings through a JSON object; importing loads the current
 * values, overwrites them and saves.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

import com.frybits.harmony.Harmony;
import com.mirazo.pedometer.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings {

    /**
     * Stored by name() and read back with valueOf, so renaming a constant makes older stored or
     * exported values fail to parse.
     */
    public enum WalkingTimeCalculation {
        USE_SENSOR,
        FIXED_SPEED
    }

    public static final String FILE_NAME = "app_settings";

    /**
     * Kept so that save and toJSON can resolve preference keys and save can open the store again.
     */
    private Context context;

    private String appVersion;

    private float physicalHeight;

    private float physicalWeight;

    /**
     * Null when no stride is stored. Preferences cannot hold null, so an absent key is read with a
     * NaN default and turned into null, and save removes the key when this is null.
     */
    private Float stride;

    private int stepsDailyGoal;

    private String appThemeName;

    private boolean autoStart;

    private int adjustmentFactor;

    private boolean ecoMode;

    private boolean defaultEcoMode;

    private WalkingTimeCalculation walkingTimeCalculation;

    private float walkingSpeed;

    /**
     * Returns a new object on every call, loaded from the store at that moment. Instances share no
     * state, so a change made through one is seen by another only after save and a fresh instance
     * call.
     */
    public static AppSettings instance(Context context) {
        return new AppSettings(context);
    }

    /**
     * Migrate SharedPreference data to Harmony library.
     *
     * @param context the context
     */
    public static void migration(Context context) {
        Logger.info("Migration settings data from SharedPreference to Harmony.");

        // Every default below matches the constructor's, so a key absent from the platform file is
        // written to Harmony with the value the constructor would supply anyway.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        String appVersion = sharedPreferences.getString(context.getString(R.string.pref_key_app_version), "");

        float physicalHeight = sharedPreferences.getFloat(context.getString(R.string.pref_key_physical_height), 160f);

        float physicalWeight = sharedPreferences.getFloat(context.getString(R.string.pref_key_physical_weight), 60f);

        // NaN marks an absent stride, as in the constructor. A stored NaN would also count as
        // absent, and its key is then removed from the Harmony file.
        Float stride = sharedPreferences.getFloat(context.getString(R.string.pref_key_stride), Float.NaN);
        if (stride.isNaN()) {
            stride = null;
        }

        int stepsDailyGoal = sharedPreferences.getInt(context.getString(R.string.pref_key_steps_daily_goal), 10000);

        String appThemeName = sharedPreferences.getString(context.getString(R.string.pref_key_app_theme), null);

        boolean autoStart = sharedPreferences.getBoolean(context.getString(R.string.pref_key_auto_start), true);

        int adjustmentFactor = sharedPreferences.getInt(context.getString(R.string.pref_key_adjustment_factor), 100);

        boolean ecoMode = sharedPreferences.getBoolean(context.getString(R.string.pref_key_eco_mode),
                false);

        boolean defaultEcoMode = sharedPreferences.getBoolean(context.getString(R.string.pref_key_default_eco_mode),
                true);

        // valueOf throws IllegalArgumentException if the stored name matches no constant, which
        // ends migration before anything is written.
        WalkingTimeCalculation walkingTimeCalculation = WalkingTimeCalculation.valueOf(
                sharedPreferences.getString(context.getString(R.string.pref_key_walking_time_calculation),
                WalkingTimeCalculation.USE_SENSOR.name()));

        float walkingSpeed = sharedPreferences.getFloat(context.getString(R.string.pref_key_walking_speed), 4.0f);

        // Writes every key to Harmony under the same file name and commits synchronously. The
        // platform file is left unchanged, and the commit result is not checked.
        SharedPreferences.Editor editor = Harmony.getSharedPreferences(context, FILE_NAME).edit();
        editor.putString(context.getString(R.string.pref_key_app_version), appVersion);
        editor.putFloat(context.getString(R.string.pref_key_physical_height), physicalHeight);
        editor.putFloat(context.getString(R.string.pref_key_physical_weight), physicalWeight);
        if (stride == null) {
            editor.remove(context.getString(R.string.pref_key_stride));
        } else {
            editor.putFloat(context.getString(R.string.pref_key_stride), stride);
        }
        editor.putInt(context.getString(R.string.pref_key_steps_daily_goal), stepsDailyGoal);
        editor.putString(context.getString(R.string.pref_key_app_theme), appThemeName);
        editor.putBoolean(context.getString(R.string.pref_key_auto_start), autoStart);
        editor.putInt(context.getString(R.string.pref_key_adjustment_factor), adjustmentFactor);
        editor.putBoolean(context.getString(R.string.pref_key_eco_mode), ecoMode);
        editor.putBoolean(context.getString(R.string.pref_key_default_eco_mode), defaultEcoMode);
        editor.putString(context.getString(R.string.pref_key_walking_time_calculation), walkingTimeCalculation.name());
        editor.putFloat(context.getString(R.string.pref_key_walking_speed), walkingSpeed);
        editor.commit();
    }

    /**
     * Keys missing from the JSON reset to the defaults rather than keeping their stored values.
     * appVersion is never read from the JSON, so it keeps its stored value. A malformed string is
     * logged and its JSONException rethrown, with nothing saved.
     */
    public static void importFromJSON(Context context, String json) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AppSettings instance = AppSettings.instance(context);
            instance.physicalHeight = (float) jsonObject.optDouble(context.getString(R.string.pref_key_physical_height), 160f);
            instance.physicalWeight = (float) jsonObject.optDouble(context.getString(R.string.pref_key_physical_weight), 60f);
            // has() is checked because toJSON leaves this key out when stride is null, since
            // JSONObject.put with a null value removes the mapping. For example, an export made
            // without a stride imports back as null.
            if (jsonObject.has(context.getString(R.string.pref_key_stride))) {
                instance.stride = (float) jsonObject.optDouble(context.getString(R.string.pref_key_stride));
            } else {
                instance.stride = null;
            }
            instance.stepsDailyGoal = jsonObject.optInt(context.getString(R.string.pref_key_steps_daily_goal), 10000);
            instance.appThemeName = jsonObject.optString(context.getString(R.string.pref_key_app_theme), null);
            instance.autoStart = jsonObject.optBoolean(context.getString(R.string.pref_key_auto_start), true);
            instance.adjustmentFactor = jsonObject.optInt(context.getString(R.string.pref_key_adjustment_factor), 100);
            instance.ecoMode = jsonObject.optBoolean(context.getString(R.string.pref_key_eco_mode), false);
            instance.defaultEcoMode = jsonObject.optBoolean(context.getString(R.string.pref_key_default_eco_mode), true);
            // An unknown name makes valueOf throw IllegalArgumentException, which the catch below
            // does not intercept, so nothing is saved.
            instance.walkingTimeCalculation = WalkingTimeCalculation.valueOf(
                    jsonObject.optString(context.getString(R.string.pref_key_walking_time_calculation), WalkingTimeCalculation.USE_SENSOR.name()));
            instance.walkingSpeed = (float) jsonObject.optDouble(context.getString(R.string.pref_key_walking_speed), 4.0d);
            // The boolean returned by save is ignored here.
            instance.save();
        } catch (JSONException e) {
            Logger.error("Error", e);
            throw e;
        }
    }

    /**
     * Defaults: height 160, weight 60, daily goal 10000, adjustment factor 100, walking speed 4.0,
     * auto start on, eco mode off, default eco mode on, USE_SENSOR, an empty app version and a
     * null theme.
     */
    private AppSettings(Context context) {
        this.context = context;

        SharedPreferences sharedPreferences = Harmony.getSharedPreferences(context, FILE_NAME);

        this.appVersion = sharedPreferences.getString(context.getString(R.string.pref_key_app_version), "");
        this.physicalHeight = sharedPreferences.getFloat(context.getString(R.string.pref_key_physical_height), 160f);
        this.physicalWeight = sharedPreferences.getFloat(context.getString(R.string.pref_key_physical_weight), 60f);
        this.stride = sharedPreferences.getFloat(context.getString(R.string.pref_key_stride), Float.NaN);
        // For example, an absent key yields the NaN default, which becomes null here.
        this.stride = this.stride.isNaN() ? null : this.stride;
        this.stepsDailyGoal = sharedPreferences.getInt(context.getString(R.string.pref_key_steps_daily_goal), 10000);
        this.appThemeName = sharedPreferences.getString(context.getString(R.string.pref_key_app_theme), null);
        this.autoStart = sharedPreferences.getBoolean(context.getString(R.string.pref_key_auto_start), true);
        this.adjustmentFactor = sharedPreferences.getInt(context.getString(R.string.pref_key_adjustment_factor), 100);
        this.ecoMode = sharedPreferences.getBoolean(context.getString(R.string.pref_key_eco_mode), false);
        this.defaultEcoMode = sharedPreferences.getBoolean(context.getString(R.string.pref_key_default_eco_mode), true);
        this.walkingTimeCalculation = WalkingTimeCalculation.valueOf(
                sharedPreferences.getString(context.getString(R.string.pref_key_walking_time_calculation),
                WalkingTimeCalculation.USE_SENSOR.name()));
        this.walkingSpeed = sharedPreferences.getFloat(context.getString(R.string.pref_key_walking_speed), 4.0f);
    }

    /**
     * Gets app version.
     *
     * @return the app version
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Sets app version.
     *
     * @param appVersion the app version
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Gets physical height.
     *
     * @return the physical height
     */
    public float getPhysicalHeight() {
        return physicalHeight;
    }

    /**
     * Sets physical height.
     *
     * @param physicalHeight the physical height
     */
    public void setPhysicalHeight(float physicalHeight) {
        this.physicalHeight = physicalHeight;
    }

    /**
     * Gets physical weight.
     *
     * @return the physical weight
     */
    public float getPhysicalWeight() {
        return physicalWeight;
    }

    /**
     * Sets physical weight.
     *
     * @param physicalWeight the physical weight
     */
    public void setPhysicalWeight(float physicalWeight) {
        this.physicalWeight = physicalWeight;
    }

    /**
     * Gets stride.
     *
     * @return the stride
     */
    public Float getStride() {
        return stride;
    }

    /**
     * Sets stride.
     *
     * @param stride the stride
     */
    public void setStride(Float stride) {
        this.stride = stride;
    }

    /**
     * Gets steps daily goal.
     *
     * @return the steps daily goal
     */
    public int getStepsDailyGoal() {
        return stepsDailyGoal;
    }

    /**
     * Sets steps daily goal.
     *
     * @param stepsDailyGoal the steps daily goal
     */
    public void setStepsDailyGoal(int stepsDailyGoal) {
        this.stepsDailyGoal = stepsDailyGoal;
    }

    /**
     * Gets app theme name.
     *
     * @return the app theme name
     */
    public String getAppThemeName() {
        return appThemeName;
    }

    /**
     * Sets app theme name.
     *
     * @param appThemeName the app theme name
     */
    public void setAppThemeName(String appThemeName) {
        this.appThemeName = appThemeName;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean getAutoStart() {
        return this.autoStart;
    }

    public int getAdjustmentFactor() {
        return this.adjustmentFactor;
    }

    public void setAdjustmentFactor(int adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public WalkingTimeCalculation getWalkingTimeCalculation() { return walkingTimeCalculation; }

    public void setWalkingTimeCalculation(WalkingTimeCalculation walkingTimeCalculation) {
        this.walkingTimeCalculation = walkingTimeCalculation;
    }

    public float getWalkingSpeed() { return walkingSpeed; }

    public void setWalkingSpeed(float walkingSpeed) {
        this.walkingSpeed = walkingSpeed;
    }

    public boolean isEcoMode() {
        return defaultEcoMode;
    }

    public void setEcoMode(boolean defaultEcoMode) {
        this.defaultEcoMode = defaultEcoMode;
    }

    /**
     * Derived from the stored height alone, in the same unit, as 45 percent of it; for example, a
     * height of 160 gives 72. The stride field is not consulted.
     */
    public float getDefaultStride() {
        return physicalHeight * 0.45f;
    }

    /**
     * Writes every field and commits synchronously, returning the commit result. The keys match
     * those in migration and the constructor, so a new setting has to be added to the constructor,
     * migration, save, toJSON and importFromJSON together.
     */
    public boolean save() {
        SharedPreferences.Editor editor = Harmony.getSharedPreferences(context, AppSettings.FILE_NAME).edit();
        editor.putString(context.getString(R.string.pref_key_app_version), appVersion);
        editor.putFloat(context.getString(R.string.pref_key_physical_height), physicalHeight);
        editor.putFloat(context.getString(R.string.pref_key_physical_weight), physicalWeight);
        // Removing the key lets the constructor read it back as null through its NaN default.
        if (stride == null) {
            editor.remove(context.getString(R.string.pref_key_stride));
        } else {
            editor.putFloat(context.getString(R.string.pref_key_stride), stride);
        }
        editor.putInt(context.getString(R.string.pref_key_steps_daily_goal), stepsDailyGoal);
        editor.putString(context.getString(R.string.pref_key_app_theme), appThemeName);
        editor.putBoolean(context.getString(R.string.pref_key_auto_start), autoStart);
        editor.putInt(context.getString(R.string.pref_key_adjustment_factor), adjustmentFactor);
        editor.putBoolean(context.getString(R.string.pref_key_eco_mode), ecoMode);
        editor.putBoolean(context.getString(R.string.pref_key_default_eco_mode), defaultEcoMode);
        editor.putString(context.getString(R.string.pref_key_walking_time_calculation), walkingTimeCalculation.name());
        editor.putFloat(context.getString(R.string.pref_key_walking_speed), walkingSpeed);
        return editor.commit();
    }

    /**
     * Exports every setting except appVersion. A null stride or theme leaves its key out, because
     * put with null removes the mapping. A JSONException is only printed, so if a put throws, the
     * keys added before it are still returned.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.pref_key_physical_height), physicalHeight);
            jsonObject.put(context.getString(R.string.pref_key_physical_weight), physicalWeight);
            jsonObject.put(context.getString(R.string.pref_key_stride), stride);
            jsonObject.put(context.getString(R.string.pref_key_steps_daily_goal), stepsDailyGoal);
            jsonObject.put(context.getString(R.string.pref_key_app_theme), appThemeName);
            jsonObject.put(context.getString(R.string.pref_key_auto_start), autoStart);
            jsonObject.put(context.getString(R.string.pref_key_adjustment_factor), adjustmentFactor);
            jsonObject.put(context.getString(R.string.pref_key_eco_mode), ecoMode);
            jsonObject.put(context.getString(R.string.pref_key_default_eco_mode), defaultEcoMode);
            // Exported by name so that valueOf in importFromJSON can parse it.
            jsonObject.put(context.getString(R.string.pref_key_walking_time_calculation), walkingTimeCalculation.name());
            jsonObject.put(context.getString(R.string.pref_key_walking_speed), walkingSpeed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
