package com.valtetor.dm78.system.rxevent;

/**
 * Sent on the RxBus when a place is picked from the nearby list: locationStr is the place, and
 * location false tells that it was picked by hand rather than read from the current position.
 */
public class LocationEvent {

    private boolean location;
    private String locationStr;

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }
}
