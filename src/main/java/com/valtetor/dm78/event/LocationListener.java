/*
 * Callback with no arguments that reports a location has been obtained.
 */
package com.valtetor.dm78.event;

public interface LocationListener {
    void getLocationSuccess();
}
