/*
 * Gson model of one salon location in the server JSON; each field is read from the snake_case key
 * named in its annotation, and coordinates and zip stay strings.
 */
package com.fenvarix.dynfly.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("salon_id")
    @Expose
    public String salonId;
    @SerializedName("location_name")
    @Expose
    public String locationName;
    @SerializedName("salon_latitude")
    @Expose
    public String salonLatitude;
    @SerializedName("salon_longitude")
    @Expose
    public String salonLongitude;
    @SerializedName("salon_zip")
    @Expose
    public String  salonZip;

}
