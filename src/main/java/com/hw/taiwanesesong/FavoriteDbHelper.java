/*
 * Keeps the user's favorite song ids in a local SQLite file, favorite.db, in a single table.
 * getInstance hands out one shared helper built on the application context. addFavorite checks for
 * an existing row before inserting inside a transaction with a text timestamp. isFavorite,
 * getFavoriteSongIds (ordered by that timestamp) and removeFavorite look rows up or delete them by
 * song_id. Any change of the schema version drops the table, so stored favorites are lost.
 */
package com.hw.taiwanesesong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;
    public synchronized static FavoriteDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so the shared instance
            // does not hold on to an activity.
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public FavoriteDbHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade recreate the table.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the integer primary key and is filled in by SQLite because inserts omit it;
        // song_id has no unique constraint, so duplicates are prevented only by the check in
        // addFavorite.
        String CREATE_TABLE_FAVORITE = "CREATE TABLE `favorite` ( `id` INTEGER NOT NULL UNIQUE, `song_id` INTEGER NOT NULL, `add_timestamp` datetime NOT NULL, PRIMARY KEY(id))";
        db.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version difference drops and recreates the table, discarding every stored favorite.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS favorite");
            onCreate(db);
        }
    }


    public void addFavorite(int song_id){
        SQLiteDatabase db = getReadableDatabase();
        // Starting at true means that if counting throws, the insert is skipped.
        boolean isExist = true;

        //check whether the song is already in the favorite list.
        String query = String.format("SELECT * FROM favorite WHERE song_id = %d",song_id);
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.getCount() == 0) {
                isExist = false;
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to check whether id already exist.");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if(isExist){
            Log.d("hwlog", "song already in favorite list.");
            return;
        }

        //add song to favorite list
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("song_id", song_id);
            // The timestamp is stored wrapped in single quotes; every row gets the same wrapping,
            // so text ordering still follows time.
            values.put("add_timestamp", "'" + now + "'");

            // insertOrThrow raises on failure, so setTransactionSuccessful is skipped and
            // endTransaction rolls the insert back.
            db.insertOrThrow("favorite", null, values);
            db.setTransactionSuccessful();
            Log.d("hwlog", "Add song to favorite list successes.");
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to add song to favorite list.");
        } finally {
            db.endTransaction();
        }
    }


    public boolean isFavorite(int songId){
        // If counting throws, the result stays true.
        boolean isFav = true;

        SQLiteDatabase db = getReadableDatabase();
        //check whether the song is already in the favorite list.
        String query = String.format("SELECT * FROM favorite WHERE song_id = %d",songId);
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.getCount()==0){
                isFav = false;
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to check whether id already exist.");
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isFav;
    }


    public List getFavoriteSongIds() {
        SQLiteDatabase db = getReadableDatabase();

        List<Integer> knownIds = new ArrayList<Integer>();

        // Oldest favorites come first because ordering is by the quoted timestamp text.
        String query = String.format("SELECT * FROM favorite ORDER BY add_timestamp");
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int songId = cursor.getInt(cursor.getColumnIndex("song_id"));
                    knownIds.add(songId);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while query song ids from favorite list");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return knownIds;
    }

    public boolean removeFavorite(int songId){
        SQLiteDatabase db = getReadableDatabase();
        // Every row with this song_id is removed; the result is true when at least one row was
        // deleted.
        int result = db.delete("favorite","song_id="+songId, null);
        return result > 0;
    }
}
