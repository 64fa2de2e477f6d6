/*
 * Room row of id, user_id and name strings; the generated pk lets repeated ids coexist.
 */
package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BottomMenuTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String id, user_id, name;
}
