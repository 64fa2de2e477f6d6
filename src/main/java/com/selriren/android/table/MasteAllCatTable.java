/*
 * Room entity keyed by id alone; because it is Serializable, a row can be put in an Intent extra
 * or a Bundle.
 */
package com.selriren.android.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class MasteAllCatTable implements Serializable {
    @NonNull
    @PrimaryKey
    public String id = "";
    public String name, parent_id, master_type, user_id;
}
