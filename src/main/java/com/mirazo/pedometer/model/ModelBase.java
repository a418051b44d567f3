/*
 * Shared timestamp text pattern and UTC zone for the models' date conversions.
 */
package com.mirazo.pedometer.model;

import java.util.TimeZone;

public abstract class ModelBase {
    protected final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    protected final static TimeZone TZ_TIMESTAMP = TimeZone.getTimeZone("UTC");
}
