/* Stand-in for the Baidu Location SDK's Address (not served): the fields the app reads. */
package com.baidu.location;

public final class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;
    /** the parts above joined into one line */
    public final String address;

    Address(String country, String province, String city, String district, String street, String streetNumber) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        StringBuilder line = new StringBuilder();
        for (String part : new String[]{country, province, city, district, street, streetNumber}) {
            if (part != null) {
                line.append(part);
            }
        }
        this.address = line.length() == 0 ? null : line.toString();
    }
}
