/*
 * Room entity keyed by a String id that the caller supplies. Room builds rows through the
 * three-argument constructor and fills isSelected and isEnabled through their public fields; a new
 * object starts with both false. Because isSelected is a stored column, marks set by
 * BlockedNumberAdapter are saved whenever such a row is written back.
 */
package blocking;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of tbl_callblocking: a blocked number. Columns as written by
 * app.calldb.BlockedNumberInsertAdapter; the key column is upper-case `ID`.
 */
@Entity(tableName = "tbl_callblocking")
public class BlockedContact {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "ID")
    public String id;
    @ColumnInfo(name = "Name")
    public String name;
    @ColumnInfo(name = "Number")
    public String number;
    @ColumnInfo(name = "isSelected")
    public boolean isSelected;
    @ColumnInfo(name = "isEnabled")
    public boolean isEnabled;

    public BlockedContact(@NonNull String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
