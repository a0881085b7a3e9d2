package com.lanmelix.mobdoc.tracking;

/**
 * The tracking package's name of {@link com.lanmelix.mobdoc.analytics.Analytics}: one event buffer
 * for both.
 */
public class Analytics extends com.lanmelix.mobdoc.analytics.Analytics {
}
