/*
 * Gson model of one state group: its name and its locations, which stay an empty list when the key
 * is absent.
 */
package com.fenvarix.dynfly.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class State {

    @SerializedName("stateName")
    @Expose
    public String stateName;
    @SerializedName("locations")
    @Expose
    public List<Location> locations = new ArrayList<>();

}
