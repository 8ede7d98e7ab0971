package app.calldb;

import java.util.ArrayList;

import announcer.AnnouncerEntry;
import blocking.BlockedContact;
import callscreen.CallScreenItem;
import p1.t_2;

/**
 * Reads and writes on the blocked-number, announcer and theme tables. Callers keep the ...Live
 * results as LiveData.
 */
public interface ContactDao {
    boolean isCallBlocked(String number);

    boolean isAnnouncerNumber(String number);

    ArrayList getAllThemesList();

    t_2 getBlockedNumbersLive();

    t_2 getAllThemesLive();

    void insertAnnouncer(AnnouncerEntry conversion);

    t_2 getAnnouncerListLive();

    void insertBlockedNumber(BlockedContact number);

    int deleteBlockedNumber(String number);

    void insertTheme(CallScreenItem conversion);
}
