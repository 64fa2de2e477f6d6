/*
 * Room row of userid, code, version, exp and meta_id strings under a generated pk.
 */
package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class UserWiseCourseTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String userid, code, version, exp, meta_id;
}
