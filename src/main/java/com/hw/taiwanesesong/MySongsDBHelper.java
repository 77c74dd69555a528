/*
 * Serves the app's encrypted song catalogue. It reads authors and songs into Author and SongItem
 * objects, and it writes server sync batches into the author and song tables. The single instance
 * comes from getInstance, which fetches the database key through native code before the first
 * construction. Author rows are cached in the public authors list until openDatabase clears it,
 * while every song query goes to the database on each call. Song list and search queries hide rows
 * whose fail column is set, and when officialOnly is true they keep only rows with official equal
 * to 1. Read errors are logged and reported through ApiClient, and the method then returns what it
 * had built so far.
 */
package com.hw.taiwanesesong;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.hw.taiwanesesong.data.Author;
import com.hw.taiwanesesong.model.SongItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySongsDBHelper extends EncryptedDbHelper {
    private static MySongsDBHelper instance;
    /**
     * Cache filled by getAuthors. Null means not yet loaded, and openDatabase sets it back to null
     * so the next read queries the table again.
     */
    public List<Author> authors;
    /**
     * Key handed to the superclass constructor. getInstance fills it from getDBKey before the
     * first instance is built.
     */
    private static String dbKey="";
    /**
     * Implemented in the JniDBLib native library, which the static block below loads when the
     * class is initialised, before any call can reach this method.
     */
    public static native String getDBKey();
    static {
        System.loadLibrary("JniDBLib");
    }

    //  Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "twsongs.db";
    public Context callerContext;

    public MySongsDBHelper(Context context) {
        // Passes whatever the static dbKey holds at this moment, so the key must already be set
        // when the constructor runs.
        super(context, DATABASE_NAME, MySongsDBHelper.dbKey, DATABASE_VERSION);
    }

    /**
     * Synchronized so that only one instance and one key fetch ever happen. The database gets the
     * application context, while callerContext keeps the first caller's context and is used only for
     * error reporting.
     */
    public static synchronized MySongsDBHelper getInstance(Context context) {
        if (instance == null) {
            // The key is fetched before construction because the constructor reads the static
            // field rather than fetching the key itself.
            dbKey = MySongsDBHelper.getDBKey();
            instance = new MySongsDBHelper(context.getApplicationContext());
            instance.callerContext = context;
        }
        return instance;
    }

    public List<Author> getAuthors (boolean officialOnly) {
        // Returns the same list object on every call until openDatabase clears it, so a change one
        // caller makes to the list is seen by all later callers.
        if (this.authors != null) {
            return this.authors;
        }
        // Rows are appended in ascending popularity order, and getAuthorsByGender keeps that
        // order.
        this.authors = new ArrayList<Author>();
        String selectQuery =  String.format("SELECT id, name, gender FROM %s ORDER BY popularity ASC", "author");

        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (c.moveToFirst()) {
                do {
                    Author t = new Author();
                    int columnIdName = c.getColumnIndex("name");
                    t.name = c.getString(columnIdName);
                    int columnIdId = c.getColumnIndex("id");
                    t.id = c.getInt(columnIdId);
                    int columnIdGender = c.getColumnIndex("gender");
                    t.gender = c.getInt(columnIdGender);
                    this.authors.add(t);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get posts from database");
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed either way.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return this.authors;
    }

    public List<Author> getAuthorsByGender(int gender, boolean officialOnly) {
        if (this.authors == null) {
            // Fills the cache on first use, and the loop below then filters the cached list while
            // keeping its popularity order. For example, authors with genders [1, 2, 1] and gender
            // 1 give the first and third authors.
            getAuthors(officialOnly);
        }
        List<Author> list = new ArrayList<Author>();
        for (int i=0;i<this.authors.size();i++) {
            if (this.authors.get(i).gender == gender) {
                list.add(this.authors.get(i));
            }
        }
        return list;
    }

    public void openDatabase() {
        this.authors = null;
    }

    public List<SongItem> getSongsByAuthor(int id, boolean officialOnly) {
        List<SongItem> list=new ArrayList<SongItem>();

        String selectQuery;
        if (officialOnly) {
            // The id is formatted inside quotes, so id 42 yields author_id = '42'. Results are
            // ordered by song name with the same filters as getAuthorSongIdsInList, which lets the
            // two result lists line up.
            selectQuery =  String.format("SELECT * FROM %s WHERE (%s = '%s' AND fail IS NULL  AND official == 1) ORDER BY %s", "song", "author_id", id, "name");
        } else {
            selectQuery =  String.format("SELECT * FROM %s WHERE (%s = '%s' AND fail IS NULL) ORDER BY %s", "song", "author_id", id, "name");
        }

        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    SongItem t = new SongItem();
                    int columnIdName = c.getColumnIndex("name");
                    t.name = c.getString(columnIdName);
                    int columnIdTitle = c.getColumnIndex("title");
                    t.title = c.getString(columnIdTitle);
                    int columnIdYid = c.getColumnIndex("yid");
                    t.yid = c.getString(columnIdYid);
                    int columnIdId = c.getColumnIndex("id");
                    t.id = c.getInt(columnIdId);
                    list.add(t);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get posts from database");
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return list;
    }

    public List<SongItem> getSongsByIds(List<Integer> ids, boolean officialOnly) {
        List<SongItem> list=new ArrayList<SongItem>();

        // Builds an SQL list literal from the ids, so [3, 7, 12] becomes (3,7,12).
        String selectionQuery = "(";
        for (int i = 0 ; i < ids.size(); i++) {
            if (i == 0) {
                selectionQuery += ids.get(i).toString();
            } else {
                selectionQuery += "," + ids.get(i).toString();
            }
        }
        selectionQuery += ")";

        String selectQuery;
        // Joins author to get each song's singer name as authorName. The parenthesis opened before
        // song.fail is closed by whichever branch below is appended.
        selectQuery = String.format("SELECT song.%s, song.%s, song.%s, song.%s, author.name as authorName FROM song " +
                " INNER JOIN author ON song.%s = author.%s " +
                "  WHERE " +
                " ( song.fail IS NULL ",
                "name", "yid", "id", "title",
                "author_id", "id");
        if (officialOnly) {
            selectQuery += String.format("AND song.official == 1 ) AND " +
                            " (song.id in %s) " +
                            " ",
                    selectionQuery);
        } else {
            selectQuery += String.format(") AND " +
                            " (song.id in %s) " +
                            " ",
                    selectionQuery
            );
        }

        // The query has no ORDER BY, so nothing here arranges the result to follow the order of
        // ids.
        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    SongItem t = new SongItem();
                    int columnIdName = c.getColumnIndex("name");
                    t.name = c.getString(columnIdName);
                    int columnIdYid = c.getColumnIndex("yid");
                    t.yid = c.getString(columnIdYid);
                    int columnIdId = c.getColumnIndex("id");
                    t.id = c.getInt(columnIdId);
                    int columnIdTitle = c.getColumnIndex("title");
                    t.title = c.getString(columnIdTitle);
                    int columnIdAuthourName = c.getColumnIndex("authorName");
                    t.author = c.getString(columnIdAuthourName);
                    list.add(t);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get posts from database");
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return list;
    }

    /**
     * Returns one flag per song of the author: 1 when its id is in ids and 0 otherwise. It uses
     * the same fail and official filters and the same name order as getSongsByAuthor, so flag i
     * belongs to song i of that list. For example, songs Alpha (id 5) and Beta (id 9) with ids [9]
     * give [0, 1].
     */
    public List<Integer> getAuthorSongIdsInList(int authorId, List<Integer> ids, boolean officialOnly) {
        List<Integer> list = new ArrayList<Integer>();
        String selectionQuery = "(";
        for (int i = 0 ; i < ids.size(); i++) {
            if (i == 0) {
                selectionQuery += ids.get(i).toString();
            } else {
                selectionQuery += "," + ids.get(i).toString();
            }
        }
        selectionQuery += ")";
        String selectQuery;
        selectQuery = String.format("SELECT name, CASE WHEN id IN %s THEN 1 ELSE 0 END " +
                "  AS  inList  FROM  song WHERE (author_id = %d) ", selectionQuery, authorId);
        if (officialOnly) {
            selectQuery += " AND ( song.fail IS NULL AND song.official == 1)";
        } else {
            selectQuery += " AND ( song.fail IS NULL )";
        }
        selectQuery += " ORDER BY name";
        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    int failCol = c.getColumnIndex("inList");
                    // Reads the CASE result through its inList alias.
                    list.add(c.getInt(failCol));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error in isThisAuthorSongsInList");
            ApiClient.getInstance(this.callerContext).reportException(e);
        }
        finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    public List<SongItem> searchSongsByName(String query, boolean officialOnly) {
        List<SongItem> list=new ArrayList<SongItem>();

        // This line is plain concatenation, not a format pattern, so two percent signs are
        // appended. In LIKE either one matches any remaining text, so the search matches song
        // names that begin with the query.
        query += "%%";
        String selectQuery;
        selectQuery = String.format("SELECT song.%s, song.%s, song.%s, song.%s, author.name as authorName FROM song " +
                        " INNER JOIN author ON song.%s = author.%s " +
                        "  WHERE " +
                        " ( song.fail IS NULL ",
                "name", "yid", "id", "title",
                "author_id", "id");
        if (officialOnly) {
            // sqlEscapeString wraps the text in single quotes and doubles any quotes inside it, so
            // the pattern reaches SQL as one string literal.
            selectQuery += String.format("AND song.official == 1 ) AND " +
                            " (song.name LIKE %s) " +
                            " ",
                    DatabaseUtils.sqlEscapeString(query));
        } else {
            selectQuery += String.format(") AND " +
                            " (song.name LIKE %s) " +
                            " ",
                    DatabaseUtils.sqlEscapeString(query)
            );
        }
        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    SongItem t = new SongItem();
                    int columnIdName = c.getColumnIndex("name");
                    t.name = c.getString(columnIdName);
                    int columnIdYid = c.getColumnIndex("yid");
                    t.yid = c.getString(columnIdYid);
                    int columnIdId = c.getColumnIndex("id");
                    t.id = c.getInt(columnIdId);
                    int columnIdTitle = c.getColumnIndex("title");
                    t.title = c.getString(columnIdTitle);
                    int columnIdAuthourName = c.getColumnIndex("authorName");
                    t.author = c.getString(columnIdAuthourName);
                    list.add(t);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get posts from database");
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return list;
    }

    public String getLatestModifiedTime() {
        // The column name update is bracketed because UPDATE is an SQL keyword. An aggregate with
        // no GROUP BY yields a single row, so the loop body runs once.
        String selectQuery =  String.format("SELECT MAX([update]) as latestModifiedTime FROM song");
        // Returned unchanged if no row is read or the read throws before the assignment.
        String latestModifiedTime = "";
        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    int columnId = c.getColumnIndex("latestModifiedTime");
                    latestModifiedTime = c.getString(columnId);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get latest update timestamp." + e.getMessage());
            ApiClient.getInstance(callerContext).reportException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return latestModifiedTime;
    }

    /**
     * Writes the first count objects of the array. A count larger than the array makes
     * getJSONObject throw, which rolls back the whole batch.
     */
    public void insertAuthors(int count, JSONArray authors) {
        SQLiteDatabase db = this.getDatabase();

        // All rows go into one transaction. Any exception skips setTransactionSuccessful, so
        // endTransaction discards every row of the batch instead of keeping a partial sync.
        db.beginTransaction();
        try {
            for (int i = 0; i < count; i = i + 1) {
                JSONObject author = authors.getJSONObject(i);
                int id = author.getInt("id");
                String name = DatabaseUtils.sqlEscapeString(author.getString("name"));
                int gender = author.getInt("gender");
                String birthday = DatabaseUtils.sqlEscapeString(author.getString("birthday"));
                int popularity = author.getInt("popularity");
                String update = DatabaseUtils.sqlEscapeString(author.getString("update"));
                // INSERT OR REPLACE overwrites an existing author that has the same id. The string
                // values are already quoted, and datetime() turns birthday and update into SQLite
                // date-time text.
                String insertQuery = String.format("Insert or replace into author (id, name, gender, birthday, popularity, [update]) VALUES (%d, %s, %d, datetime(%s), %d, datetime(%s))", id, name, gender, birthday, popularity, update);
                db.execSQL(insertQuery);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("hwlog",e.getMessage());
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            db.endTransaction();
        }
    }

    public void insertSongs(int count, JSONArray songs) {
        SQLiteDatabase db = this.getDatabase();

        System.nanoTime();
        db.beginTransaction();
        try {
            for (int i = 0; i < count; i = i + 1) {
                JSONObject song = songs.getJSONObject(i);
                int id = song.getInt("id");
                String name = DatabaseUtils.sqlEscapeString(song.getString("n"));
                int author_id = song.getInt("a");
                // Each optional field defaults to the bare SQL word null, so a missing or
                // JSON-null key stores NULL. A song with an f value is hidden from every song
                // query in this class except getSongById.
                String fail = "null";
                if (!song.isNull("f")) {
                    fail = DatabaseUtils.sqlEscapeString(song.getString("f"));
                }
                String update = "null";
                if (!song.isNull("u")) {
                    update = DatabaseUtils.sqlEscapeString(song.getString("u"));
                }
                String yid = "null";
                if (!song.isNull("y")) {
                    yid = DatabaseUtils.sqlEscapeString(song.getString("y"));
                }
                String title = "null";
                if (!song.isNull("t")) {
                    title = DatabaseUtils.sqlEscapeString(song.getString("t"));
                }
                String viewCount = "null";
                if (!song.isNull("v")) {
                    // Numeric fields are converted with Integer.toString and inserted unquoted.
                    viewCount = Integer.toString(song.getInt("v"));
                }
                String duration = "null";
                if (!song.isNull("d")) {
                    duration = Integer.toString(song.getInt("d"));
                }
                // official defaults to 0 rather than null, so a song without an o key counts as
                // unofficial and is dropped whenever officialOnly is true.
                String official = "0";
                if (!song.isNull("o")) {
                    official = Integer.toString(song.getInt("o"));
                }
                String channelId = "null";
                if (!song.isNull("c")) {
                    channelId = Integer.toString(song.getInt("c"));
                }
                String insertQuery = String.format("Insert or replace into song " +
                        "(id, name, author_id, fail, [update], yid, title, viewcount, duration, channel_id, official)" +
                        " VALUES (%d, %s, %d, %s, datetime(%s), %s, %s, %s, %s, %s, %s)",
                        id, name, author_id, fail, update, yid, title, viewCount, duration, channelId, official);

                db.execSQL(insertQuery);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("hwlog",e.getMessage());
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            db.endTransaction();
            System.nanoTime();
        }
    }

    /**
     * Returns a new SongItem even when no row matches, with its fields left at their defaults.
     * Unlike the list queries, it applies no fail or official filter.
     */
    public SongItem getSongById(int id) {
        SongItem s;
        s = new SongItem();
        String selectQuery =  String.format("SELECT * from song where id=%d", id);

        Cursor c = getDatabase().rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    int columnIdName = c.getColumnIndex("name");
                    s.name = c.getString(columnIdName);
                    int columnIdyid = c.getColumnIndex("yid");
                    s.yid = c.getString(columnIdyid);
                    int columnIdid = c.getColumnIndex("id");
                    s.id = c.getInt(columnIdid);
                    int columnIdtitle = c.getColumnIndex("title");
                    s.title = c.getString(columnIdtitle);
                    // The column is looked up by its plain name. The brackets are only needed
                    // inside SQL text.
                    int columnIdupdate = c.getColumnIndex("update");
                    s.update = c.getString(columnIdupdate);
                    int columnIdOfficial = c.getColumnIndex("official");
                    s.official = c.getInt(columnIdOfficial);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d("hwlog", "Error while trying to get song data by id." + e.getMessage());
            ApiClient.getInstance(this.callerContext).reportException(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return s;
    }
}
