/*
 * Keeps favorite channels in a local SQLite table and turns rows back into Channel objects.
 * addToFavorite writes one row from a Channel's getters. getAllData and getFavoriteRecord run a
 * query and map each row through getCursorObj, and removeFavorite deletes by channel id. Nothing
 * stops one channel id from appearing in several rows, and removeFavorite deletes all of them at
 * once. Raising DATABASE_VERSION makes onUpgrade drop the table and rebuild it empty.
 */
package com.tortanex.adeosun.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortanex.adeosun.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this above the version stored on the device triggers onUpgrade, which discards every
     * saved favorite.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "DbChannelFavorite";
    private static final String TABLE_NAME = "tbl_channel_favorite";

    /**
     * Declared INTEGER PRIMARY KEY, so SQLite assigns it on insert because addToFavorite never
     * sets it. getAllData sorts on it descending, so the most recently added favorite comes first.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_CAT_NAME = "category_name";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_NAME = "channel_name";
    private static final String KEY_CHANNEL_TYPE = "channel_type";
    private static final String KEY_CHANNEL_VIDEO_ID = "channel_video_id";
    private static final String KEY_YOUTUBE_IMAGE = "channel_youtube_image";
    private static final String KEY_CHANNEL_IMAGE = "channel_image";
    private static final String KEY_CHANNEL_URL = "channel_url";
    private static final String KEY_CHANNEL_URL_TWO = "channel_url_two";
    private static final String KEY_CHANNEL_DESCRIPTION = "channel_description";
    private static final String KEY_CHANNEL_LINK1_LABEL = "link1_label";
    private static final String KEY_CHANNEL_LINK2_LABEL = "link2_label";
    /**
     * The three count columns are INTEGER in the schema, and getCursorObj reads them back with
     * getInt.
     */
    private static final String KEY_CHANNEL_LINK1_COUNT = "link1_count";
    private static final String KEY_CHANNEL_LINK2_COUNT = "link2_count";
    private static final String KEY_CHANNEL_TOTAL_COUNT = "total_count";


    /**
     * The database file is not opened here. SQLiteOpenHelper opens it on the first
     * getWritableDatabase call, and that open runs onCreate or onUpgrade as needed.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from the KEY constants, which getCursorObj also uses to find columns.
        // Changing a name in a constant keeps both sides in step, but existing devices only see
        // the new schema after a version bump.
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CAT_NAME + " TEXT,"
                + KEY_CHANNEL_ID + " TEXT,"
                + KEY_CHANNEL_NAME + " TEXT,"
                + KEY_CHANNEL_TYPE + " TEXT,"
                + KEY_CHANNEL_VIDEO_ID + " TEXT,"
                + KEY_YOUTUBE_IMAGE + " TEXT,"
                + KEY_CHANNEL_IMAGE + " TEXT,"
                + KEY_CHANNEL_URL + " TEXT,"
                + KEY_CHANNEL_URL_TWO + " TEXT,"
                + KEY_CHANNEL_DESCRIPTION + " TEXT,"
                + KEY_CHANNEL_LINK1_LABEL + " TEXT,"
                + KEY_CHANNEL_LINK2_LABEL + " TEXT,"
                + KEY_CHANNEL_LINK1_COUNT + " INTEGER,"
                + KEY_CHANNEL_LINK2_COUNT + " INTEGER,"
                + KEY_CHANNEL_TOTAL_COUNT + " INTEGER" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, so every stored row is lost before onCreate
        // builds the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addToFavorite(Channel channel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Each key maps to the column of the same constant. The id is left out so SQLite picks it.
        ContentValues values = new ContentValues();
        values.put(KEY_CAT_NAME, channel.getCategory_name());
        values.put(KEY_CHANNEL_ID, channel.getChannel_id());
        values.put(KEY_CHANNEL_NAME, channel.getChannel_name());
        values.put(KEY_CHANNEL_TYPE, channel.getChannel_type());
        values.put(KEY_CHANNEL_VIDEO_ID, channel.getChannel_video_id());
        values.put(KEY_YOUTUBE_IMAGE, channel.getYoutube_image());
        values.put(KEY_CHANNEL_IMAGE, channel.getChannel_image());
        values.put(KEY_CHANNEL_URL, channel.getChannel_url());
        values.put(KEY_CHANNEL_URL_TWO, channel.getChannel_url_two());
        values.put(KEY_CHANNEL_DESCRIPTION, channel.getChannel_description());
        values.put(KEY_CHANNEL_LINK1_LABEL, channel.getLink1_label());
        values.put(KEY_CHANNEL_LINK2_LABEL, channel.getLink2_label());
        values.put(KEY_CHANNEL_LINK1_COUNT, channel.getLink1_count());
        values.put(KEY_CHANNEL_LINK2_COUNT, channel.getLink2_count());
        values.put(KEY_CHANNEL_TOTAL_COUNT, channel.getTotal_count());
        // There is no check for an existing channel id, so adding the same channel twice stores
        // two rows. The row id that insert returns is not used.
        db.insert(TABLE_NAME, null, values);
        // Closing here is harmless for later calls, since each method asks the helper for the
        // database again.
        db.close();
    }

    public List<Channel> getAllData() {
        List<Channel> favoriteModelList = new ArrayList<>();
        // Example: rows with ids 1, 2 and 3 come back in the order 3, 2, 1.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false when the table is empty, which skips the loop and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                favoriteModelList.add(getCursorObj(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteModelList;
    }

    public List<Channel> getFavoriteRecord(String channelId) {
        List<Channel> favoriteModelList = new ArrayList<>();
        // A null id matches no row
        if (channelId == null) {
            return favoriteModelList;
        }
        // The id is bound through the placeholder rather than concatenated, so quotes in it cannot
        // alter the query. It must match the stored text exactly.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_CHANNEL_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{channelId});
        if (cursor.moveToFirst()) {
            do {
                // A list with more than one entry means the same channel was added more than once.
                favoriteModelList.add(getCursorObj(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteModelList;
    }

    /**
     * Converts only the row the cursor is on and does not move the cursor. Indices are looked up
     * by name, so the column order of SELECT * does not matter.
     */
    private Channel getCursorObj(Cursor cursor) {
        Channel item = new Channel();
        int index_ID = cursor.getColumnIndex(KEY_ID);
        int index_CAT_NAME = cursor.getColumnIndex(KEY_CAT_NAME);
        int index_CHANNEL_ID = cursor.getColumnIndex(KEY_CHANNEL_ID);
        int index_CHANNEL_NAME = cursor.getColumnIndex(KEY_CHANNEL_NAME);
        int index_CHANNEL_TYPE = cursor.getColumnIndex(KEY_CHANNEL_TYPE);
        int index_VIDEO_ID = cursor.getColumnIndex(KEY_CHANNEL_VIDEO_ID);
        int index_YOUTUBE_IMAGE = cursor.getColumnIndex(KEY_YOUTUBE_IMAGE);
        int index_IMAGE = cursor.getColumnIndex(KEY_CHANNEL_IMAGE);
        int index_CHANNEL_URL = cursor.getColumnIndex(KEY_CHANNEL_URL);
        int index_CHANNEL_URL_TWO = cursor.getColumnIndex(KEY_CHANNEL_URL_TWO);
        int index_CHANNEL_DESCRIPTION = cursor.getColumnIndex(KEY_CHANNEL_DESCRIPTION);
        int index_CHANNEL_LINK1_LABEL = cursor.getColumnIndex(KEY_CHANNEL_LINK1_LABEL);
        int index_CHANNEL_LINK2_LABEL = cursor.getColumnIndex(KEY_CHANNEL_LINK2_LABEL);
        int index_CHANNEL_LINK1_COUNT = cursor.getColumnIndex(KEY_CHANNEL_LINK1_COUNT);
        int index_CHANNEL_LINK2_COUNT = cursor.getColumnIndex(KEY_CHANNEL_LINK2_COUNT);
        int index_CHANNEL_TOTAL_COUNT = cursor.getColumnIndex(KEY_CHANNEL_TOTAL_COUNT);
        item.setId(cursor.getInt(index_ID));
        item.setCategory_name(cursor.getString(index_CAT_NAME));
        item.setChannel_id(cursor.getString(index_CHANNEL_ID));
        item.setChannel_name(cursor.getString(index_CHANNEL_NAME));
        item.setChannel_type(cursor.getString(index_CHANNEL_TYPE));
        item.setChannel_video_id(cursor.getString(index_VIDEO_ID));
        item.setYoutube_image(cursor.getString(index_YOUTUBE_IMAGE));
        item.setChannel_image(cursor.getString(index_IMAGE));
        item.setChannel_url(cursor.getString(index_CHANNEL_URL));
        item.setChannel_url_two(cursor.getString(index_CHANNEL_URL_TWO));
        item.setChannel_description(cursor.getString(index_CHANNEL_DESCRIPTION));
        item.setLink1_label(cursor.getString(index_CHANNEL_LINK1_LABEL));
        item.setLink2_label(cursor.getString(index_CHANNEL_LINK2_LABEL));
        // The counts are the only fields read as numbers. Every other column is read as text.
        item.setLink1_count(cursor.getInt(index_CHANNEL_LINK1_COUNT));
        item.setLink2_count(cursor.getInt(index_CHANNEL_LINK2_COUNT));
        item.setTotal_count(cursor.getInt(index_CHANNEL_TOTAL_COUNT));
        return item;
    }

    public void removeFavorite(Channel channel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that channel id, so duplicates left by repeated adds all go
        // together.
        db.delete(TABLE_NAME, KEY_CHANNEL_ID + " = ?", new String[]{String.
                valueOf(channel.getChannel_id())});
        db.close();
    }


}
