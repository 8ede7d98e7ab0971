/*
 * Room entity that maps one announcer-list contact to tbl_announcerlist, keyed by a non-null
 * string id. The constructor sets only id, name and number, leaving isSelected and isEnabled false
 * until assigned.
 */
package announcer;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of tbl_announcerlist: a number whose calls are announced when the announcer list mode
 * is chosen. Columns as written by app.calldb.AnnouncerInsertAdapter.
 */
@Entity(tableName = "tbl_announcerlist")
public class AnnouncerEntry {
    /**
     * As the primary key, a second entry with the same id collides with the first; the insert's
     * conflict strategy decides the outcome.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "Name")
    public String name;
    @ColumnInfo(name = "Number")
    public String number;
    @ColumnInfo(name = "isSelected")
    public boolean isSelected;
    @ColumnInfo(name = "isEnabled")
    public boolean isEnabled;

    public AnnouncerEntry(@NonNull String id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
