/*
 * Room entity keyed by id alone; user_id is an ordinary column, not part of the key.
 */
package com.selriren.android.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MasterCat {
    @NonNull
    @PrimaryKey
    public String id = "";
    public String name, user_id;
}
