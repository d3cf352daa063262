/*
 * Flat, serializable record of one salon location, built from Location data for the search list
 * and the map screen; every field is a string, coordinates included, and toString lists them for
 * logging.
 */
package com.fenvarix.dynfly.home;

import java.io.Serializable;

public class LocBean  implements Serializable{

    public String address;
    public String salonename;
    public String id;
    public String lat;
    public String lng;
    public String salonid;

    @Override
    public String toString() {
        return "LocBean{" +
                "address='" + address + '\'' +
                ", salonename='" + salonename + '\'' +
                ", id='" + id + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", salonid='" + salonid + '\'' +
                '}';
    }
}
