/*
 * Room row of status, main_id, user_id and page strings under a generated pk.
 */
package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class HomeApiStatusTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String status, main_id, user_id, page;
}
