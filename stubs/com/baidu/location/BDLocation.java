/* Stand-in for the Baidu Location SDK's BDLocation (not served): one fix with the getters the
   app calls. */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final int locType;
    private final String time;
    private final String locationDescribe;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, float direction, int locType,
               String time, String locationDescribe, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.locType = locType;
        this.time = time;
        this.locationDescribe = locationDescribe;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** accuracy radius in metres */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    /** "yyyy-MM-dd HH:mm:ss" of the fix */
    public String getTime() {
        return time;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** never null; its fields are null when the address was not asked for */
    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
