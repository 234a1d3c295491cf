package com.belronia.citytimeweather;

import net.iakovlev.timeshape.TimeZoneEngine;

import java.time.ZoneId;

/*
 * Stand-in for the outside TimeZoneMapper class (not served by any registry here): the one method
 * the app calls, handing on to net.iakovlev:timeshape. The engine is built once and reused.
 */
public class TimeZoneMapper {

    private static TimeZoneEngine engine;

    private static synchronized TimeZoneEngine engine() {
        if (engine == null) {
            engine = TimeZoneEngine.initialize();
        }
        return engine;
    }

    /** The time zone id at the given point; throws where no zone covers it. */
    public String latLngToTimezoneString(double latitude, double longitude) {
        return engine().query(latitude, longitude).map(ZoneId::getId).orElseThrow();
    }
}
