/*
 * Gson model of the whole state-locations response: the list of states plus a status flag and a
 * message. states stays null when the JSON has no states key.
 */
package com.fenvarix.dynfly.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Locdata {

    @SerializedName("states")
    @Expose
    public List<State> states = null;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;

    @Override
    public String toString() {
        return "Locdata{" +
                "states=" + states +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
