/*
 * Room database holding the three entity tables in a file named "caller_name_announcer.db".
 * getInstance creates the single database lazily with double-checked locking, and contactDao hands
 * out one ContactDaoImpl per database, so all callers share the same database object and DAO.
 * Changing any of the three entities needs a version change and a migration for existing installs
 * to open.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.databaseDortavo;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import announcer.AnnouncerEntry;
import app.calldb.ContactDao;
import app.calldb.ContactDaoImpl;
import blocking.BlockedContact;
import callscreen.CallScreenItem;

/**
 * The app's one database: the blocked numbers, the announcer list and the per-contact call-screen
 * themes. Room builds the tables from the three entities; the queries and writes are the app's own
 * ContactDaoImpl.
 */
@Database(entities = {BlockedContact.class, AnnouncerEntry.class, CallScreenItem.class}, version = 1, exportSchema = false)
public abstract class RoomDBDatabaseDortavo extends RoomDatabase {
    // volatile so a thread that sees a non-null instance sees it fully built.
    private static volatile RoomDBDatabaseDortavo instance;
    private ContactDao contactDao;

    /**
     * One instance per process, opened on the application context.
     */
    public static RoomDBDatabaseDortavo getInstance(Context context) {
        if (instance == null) {
            synchronized (RoomDBDatabaseDortavo.class) {
                if (instance == null) {
                    // The application context is taken so the database never holds on to the
                    // activity or service that first asked.
                    instance = Room.databaseBuilder(context.getApplicationContext(), RoomDBDatabaseDortavo.class, "caller_name_announcer.db").build();
                }
            }
        }
        return instance;
    }

    public ContactDao contactDao() {
        // Locked on the database object, so two threads asking at once get the same DAO.
        synchronized (this) {
            if (contactDao == null) {
                contactDao = new ContactDaoImpl(this);
            }
            return contactDao;
        }
    }
}
