// Stand-in for SQLCipher's SQLiteDatabase.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    private final Connection connection;
    private boolean successful;

    private SQLiteDatabase(Connection connection) {
        this.connection = connection;
    }

    private static SQLiteException error(Exception e) {
        return new SQLiteException(e.getMessage(), e);
    }

    /**
     * Nothing is loaded, because the JDBC driver opens the file instead of SQLCipher's native
     * library.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(File path, String password, CursorFactory factory) {
        try {
            String url = "jdbc:sqlite:file:" + path.getAbsolutePath() + "?cipher=sqlcipher&legacy=3&key="
                    + URLEncoder.encode(password, "UTF-8");
            return new SQLiteDatabase(new org.sqlite.JDBC().connect(url, new Properties()));
        } catch (SQLException | UnsupportedEncodingException e) {
            throw error(e);
        }
    }

    public int getVersion() {
        Cursor c = rawQuery("PRAGMA user_version", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    public boolean isOpen() {
        try {
            return !connection.isClosed();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for (int i = 0; args != null && i < args.length; i++) {
                st.setString(i + 1, args[i]);
            }
            ResultSet rs = st.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = meta.getColumnLabel(i + 1);
            }
            // All rows are read into memory here, whereas SQLCipher's cursor fills windows of rows
            // as they are read.
            MatrixCursor cursor = new MatrixCursor(columns);
            while (rs.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    Object value = rs.getObject(i + 1);
                    row[i] = value instanceof Integer ? Long.valueOf((Integer) value) : value;
                }
                cursor.addRow(row);
            }
            rs.close();
            return cursor;
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public void execSQL(String sql) {
        try (Statement st = connection.createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /**
     * Transactions do not nest here: a second call only clears the success flag, and the first
     * endTransaction ends everything, whereas SQLCipher counts nesting levels.
     */
    public void beginTransaction() {
        try {
            successful = false;
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public void setTransactionSuccessful() {
        successful = true;
    }

    public void endTransaction() {
        try {
            if (successful) {
                connection.commit();
            } else {
                connection.rollback();
            }
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw error(e);
        }
    }
}
