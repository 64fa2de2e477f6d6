/*
 * Room row of id, name, cat_type and user_id strings under a generated pk.
 */
package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class CourseTypeMasterTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String id, name, cat_type, user_id;
}
