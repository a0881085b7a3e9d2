package com.lanmelix.mobdoc.analytics;

/**
 * Another name of {@link Analytics}; its callers reach the same events.
 */
public class EventTracker extends Analytics {
}
