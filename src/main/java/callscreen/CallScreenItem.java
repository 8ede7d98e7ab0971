/*
 * Room entity for per-contact call-screen themes, keyed by a String id the caller supplies. The
 * constructor sets six columns; isSelected and isEnabled start false on new objects, and Room
 * fills them through their public fields when reading rows.
 */
package callscreen;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of tbl_colorcallingcontacts: the call-screen theme (GIF or picture at gifPath/gifName)
 * chosen for one contact number. Columns as written by app.calldb.ThemeInsertAdapter.
 */
@Entity(tableName = "tbl_colorcallingcontacts")
public class CallScreenItem {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "userName")
    public String userName;
    @ColumnInfo(name = "contactNumber")
    public String contactNumber;
    @ColumnInfo(name = "gifPath")
    public String gifPath;
    @ColumnInfo(name = "gifName")
    public String gifName;
    @ColumnInfo(name = "isActive")
    public boolean isActive;
    @ColumnInfo(name = "isSelected")
    public boolean isSelected;
    @ColumnInfo(name = "isEnabled")
    public boolean isEnabled;

    /**
     * Unlike the other flags, isActive is a constructor argument, so every new item has to state
     * its active state up front.
     */
    public CallScreenItem(@NonNull String id, String userName, String contactNumber, String gifPath, String gifName, boolean isActive) {
        this.id = id;
        this.userName = userName;
        this.contactNumber = contactNumber;
        this.gifPath = gifPath;
        this.gifName = gifName;
        this.isActive = isActive;
    }
}
