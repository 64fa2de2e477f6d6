/*
 * Room entity; Room assigns pk on insert when it is 0, and the other columns are strings.
 */
package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class APITABLE {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String apicode, apiname, interval, user_id, timestamp, cdtimestamp, version;
}
