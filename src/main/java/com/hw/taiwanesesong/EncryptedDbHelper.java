/*
 * Opens an SQLCipher-encrypted database that ships in the app's assets under "databases/<name>",
 * decrypting it with the given password. getDatabase loads the native libraries once, then opens
 * through openDatabase and caches the handle until it is closed. openDatabase first deletes a
 * fixed legacy file, reuses the stored copy when its version equals dbVersion, and otherwise
 * overwrites it from assets at most once per helper instance. When copying fails, null is
 * returned.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedDbHelper {
    private Context context;
    private SQLiteDatabase database;
    private String dbName;
    private String dbPath;
    private int dbVersion;
    /**
     * Stays -1 until this instance copies from assets; it is then set to 1 during the copy and
     * afterwards to the copied file's version.
     */
    private int openedVersion = -1;
    private boolean libsLoaded;
    private String password;
    private String assetPath;

    public EncryptedDbHelper(Context context, String dbName, String dbPassWord, int dbVersion) {
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        this.password = dbPassWord;
        this.context = context;
        libsLoaded = false;
        dbPath = this.context.getDatabasePath(this.dbName).getPath();
        assetPath = "databases/" + this.dbName;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // A cached handle that was closed elsewhere is reopened rather than returned.
        if(database == null || !database.isOpen()){
            if(!libsLoaded){
                // loadLibs must run before any SQLCipher open, so it happens before the first
                // openDatabase call.
                SQLiteDatabase.loadLibs(context);
                libsLoaded = true;
            }
            database = openDatabase();
        }
        return database;
    }

    private synchronized SQLiteDatabase openDatabase() {
        deleteOldDatabase();
        File path = context.getDatabasePath(dbName);

        // if the db file does not exist in app storage, copy it from assets and open it;
        // if it exists, check whether the version in the .db file matches the needed version
        //  1. match: open and return
        //  2. not match: replace the old one in app storage with the one in assets (only once)

        if(path.exists()){
            Log.d("hwlog", "file exist ");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, password, null);
            int existVersion = db.getVersion();
            Log.d("hwlog", "existing db version:" + existVersion);
            // On a match the opened handle is kept and returned without copying.
            if (existVersion == dbVersion){

                database = db;
                return database;
            }
            else {
                Log.d("hwlog", "version not consist, force to replace the old with the new one in asset.");
                db.close();
                // The once-only guard: if a later open in the same instance still finds a
                // mismatch, no copy happens and the method falls through to return null.
                if(openedVersion < 0) try {
                    // Set before copying so that even a failed copy blocks another attempt by this
                    // instance.
                    openedVersion = 1;
                    copyFromAssets();
                    SQLiteDatabase dbFromAsset = SQLiteDatabase.openOrCreateDatabase(path, password, null);
                    // The copied file's version is recorded but not compared with dbVersion, so an
                    // asset with a different version is still returned.
                    openedVersion = dbFromAsset.getVersion();
                    database = dbFromAsset;
                    return database;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("hwlog", "error in open input Stream or output Stream");
                    Log.e("hwlog", "maybe you forgot to put your db file in path:"+assetPath);
                }
            }
        } else {
            Log.d("hwlog", "file not exist");
            Log.d("hwlog", "copy new one from asset.");
            try {
                copyFromAssets();
                SQLiteDatabase dbFromAsset = SQLiteDatabase.openOrCreateDatabase(path, password, null);
                openedVersion = dbFromAsset.getVersion();
                database = dbFromAsset;
                return database;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("hwlog", "error in open input Stream or output Stream");
                Log.e("hwlog", "maybe you forgot to put your db file in path:"+assetPath);
            }
        }
        return null;
    }

    private synchronized void copyFromAssets() throws IOException {
        File path = context.getDatabasePath(dbName);
        // mkdirs makes sure the parent folders exist; if it also creates a directory at the file
        // path itself, the following delete removes it, and an existing old file is deleted too.
        path.mkdirs();
        path.delete();
        try (InputStream assetStream = context.getAssets().open(assetPath);
             OutputStream oStream = new FileOutputStream(path.getPath())) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; data moves in chunks of up to
            // 1024 bytes, and try-with-resources closes both streams even when an IOException
            // escapes.
            while((length = assetStream.read(buffer))>0){
                oStream.write(buffer, 0, length);
            }
            oStream.flush();
        }
    }

    private synchronized void deleteOldDatabase(){
        // This fixed name is removed on every open, whatever dbName this helper was given.
        File dbfile = context.getDatabasePath("twsongs_encrypted.db");
        if (dbfile.exists()) {
            Log.d("hwlog", "delete oldDB: twsongs_encrypted.db");
            dbfile.mkdirs();
            dbfile.delete();

        }
    }

}
