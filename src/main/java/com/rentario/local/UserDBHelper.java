/*
 * Keeps saved login accounts in a SQLite table keyed by user name and reads them back as
 * LoginUserInfo objects. Each static method opens its own helper and closes it with
 * try-with-resources, so callers hold no database handle. Reads go through query, which maps
 * columns by their position in SELECT_USER; saveUser writes a row and raises its login count in
 * one statement.
 */
package com.rentario.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentario.moduel.login.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved users: one row per user name with LoginUserInfo's fields.
 */
public class UserDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "whsdk_user.db";
    public static final String TABLE_USER = "user";
    /**
     * query reads columns by index 0 to 5 in this order, so a change here must be matched there.
     */
    private static final String SELECT_USER = "SELECT userId, userName, passwd, loginCount, token, autoToken FROM " + TABLE_USER;

    public UserDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userName being the primary key is what lets INSERT OR REPLACE in saveUser overwrite an
        // existing account instead of adding a second row.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (userName TEXT PRIMARY KEY, userId TEXT, passwd TEXT,"
                + " loginCount INTEGER DEFAULT 0, token TEXT, autoToken TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Most used first.
     */
    public static List<LoginUserInfo> getUserList(Context context) {
        return query(context, SELECT_USER + " ORDER BY loginCount DESC", null);
    }

    /**
     * null when no user of that name is saved.
     */
    public static LoginUserInfo getUser(Context context, String userName) {
        // String.valueOf turns a null name into the text "null", so a null name looks for a user
        // of that name instead of failing.
        List<LoginUserInfo> list = query(context, SELECT_USER + " WHERE userName = ?", new String[]{String.valueOf(userName)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Saves the user under its name, replacing that name's row; loginCount counts the logins.
     */
    public static void saveUser(Context context, LoginUserInfo info) {
        try (UserDBHelper helper = new UserDBHelper(context)) {
            // The subquery reads the old count before the row is replaced: no row gives
            // IFNULL(null, 0) + 1 = 1, and a stored 3 gives 4. info.loginCount itself is not
            // written.
            helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE_USER
                            + " (userName, userId, passwd, loginCount, token, autoToken) VALUES (?, ?, ?,"
                            + " IFNULL((SELECT loginCount FROM " + TABLE_USER + " WHERE userName = ?), 0) + 1, ?, ?)",
                    new Object[]{info.userName, info.userId, info.passwd, info.userName, info.token, info.autoToken});
        }
    }

    private static List<LoginUserInfo> query(Context context, String sql, String[] args) {
        List<LoginUserInfo> list = new ArrayList<>();
        try (UserDBHelper helper = new UserDBHelper(context);
             Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                LoginUserInfo info = new LoginUserInfo();
                info.userId = cursor.getString(0);
                info.userName = cursor.getString(1);
                info.passwd = cursor.getString(2);
                info.loginCount = cursor.getInt(3);
                info.token = cursor.getString(4);
                info.autoToken = cursor.getString(5);
                list.add(info);
            }
        }
        return list;
    }
}
