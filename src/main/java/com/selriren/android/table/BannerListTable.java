/*
 * Room entity keyed by id alone, so rows for different users cannot share an id.
 */
package com.selriren.android.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BannerListTable {
    @NonNull
    @PrimaryKey
    public String id = "";
    public String image, type, user_id;
}
