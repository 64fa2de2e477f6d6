package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ThemeSettingTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String bottom; // JSON of Model.BottomSetting
}
