package com.mirazo.pedometer;

import com.frybits.harmony.Harmony;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps Harmony's static settings instances from one test to the next, where a device
 * starts each process anew: they are dropped before each test's application starts.
 */
public class HarmonyReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field field = Harmony.class.getDeclaredField("SINGLETON_MAP");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
