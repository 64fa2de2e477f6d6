/*
 * One state or city: its id and the name shown for it.
 */
package com.selriren.android.pojo.Userinfo.StatesCities;

public class StatesCitiesData {
    public String id, name;
}
