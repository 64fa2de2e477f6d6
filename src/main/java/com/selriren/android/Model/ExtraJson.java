/*
 * A type/value pair plus an optional event time-table; UtkashRoom.Conv stores it as JSON.
 */
package com.selriren.android.Model;

import java.util.ArrayList;

public class ExtraJson {
    public String type, value;
    public ArrayList<Event> event;

    public ExtraJson() {
    }

    public ExtraJson(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
