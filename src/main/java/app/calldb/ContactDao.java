/*
 * DAO contract implemented by ContactDaoImpl: the boolean, list, insert and delete methods run on
 * the calling thread, while the LiveData methods return observable results that refresh when their
 * table changes.
 */
package app.calldb;

import java.util.ArrayList;

import announcer.AnnouncerEntry;
import blocking.BlockedContact;
import callscreen.CallScreenItem;
import androidx.lifecycle.LiveData;

public interface ContactDao {
    boolean isCallBlocked(String number);

    boolean isAnnouncerNumber(String number);

    ArrayList getAllThemesList();

    LiveData getBlockedNumbersLive();

    LiveData getAllThemesLive();

    void insertAnnouncer(AnnouncerEntry announcer);

    LiveData getAnnouncerListLive();

    void insertBlockedNumber(BlockedContact blockedContact);

    int deleteBlockedNumber(String number);

    void insertTheme(CallScreenItem theme);
}
