/*
 * A reply's status flag and its list of states or cities.
 */
package com.selriren.android.pojo.Userinfo.StatesCities;

import java.util.ArrayList;

public class StatesCities {
    public boolean status;
    public ArrayList<StatesCitiesData> data;
}
