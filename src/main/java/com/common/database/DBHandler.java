/*
 * Keeps two SQLite tables on the device: one of background images grouped by a type string, and
 * one of frame templates keyed by frame id together with frame type. Each frame row also stores
 * one photo slot's mask file name and position. Callers add items through addBackgroundRecord or
 * addFrameRecord, which first look for an existing row and then either insert or update. The
 * getAll methods read rows back, keep only those whose files still exist on disk, and rebuild
 * model objects from them. Every method opens its own database handle and closes it before
 * returning, so no connection is held between calls.
 */
package com.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.common.model.ImageItem;
import com.common.model.PhotoItem;
import com.common.model.TemplateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * here drops both tables and recreates them empty.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "DBQuickFrame.db";

    //table name background images
    private static final String BG_TABLE = "bg_table";
    //table fields background images
    private static final String BG_ID= "bg_id";
    private static final String BG_URL = "bg_url";
    private static final String BG_NAME = "bg_name";
    private static final String BG_TYPE = "bg_type";

    //table name frame
    private static final String TABLE_FRAMES = "frame_table";
    //table fields frame
    private static final String FRAME_ID = "frame_id";
    private static final String FRAME_TYPE= "frame_type";
    private static final String FRAME_URL = "frame_url";
    private static final String FRAME_NAME = "frame_name";
    private static final String FG_NAME= "fg_name";

    private static final String SHAPE_NAME= "shape_name";
    private static final String SHAPE_X= "shape_x";
    private static final String SHAPE_Y= "shape_y";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id column is only the row key; lookups and updates go through bg_id,
        // which has no unique constraint, so repeats are kept out only by addBackgroundRecord
        // checking before it inserts.
        String BG_TABLE_CREATE = "create table " + BG_TABLE + " (id integer primary key Autoincrement,"
                + BG_ID + " integer, "+BG_URL + " text, " + BG_NAME + " text, " + BG_TYPE + " text)";

        // One photo slot per frame: shape_name holds the mask file name and shape_x/shape_y its
        // position. frame_type is an integer column here, while bg_type is text.
        String CREATE_TABLE_FRAMES = "create table " + TABLE_FRAMES + " (id integer primary key Autoincrement,"+ FRAME_ID + " integer, " +
                FRAME_TYPE + " integer, " +  FRAME_URL + " text, " + FRAME_NAME + " text, "+ FG_NAME + " text, " + SHAPE_NAME + " text, " + SHAPE_X + " integer, " + SHAPE_Y + " integer)";


        Log.e("DBHandler","Create Table-> "+ BG_TABLE_CREATE);
        db.execSQL(BG_TABLE_CREATE);
        db.execSQL(CREATE_TABLE_FRAMES);


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables before onCreate discards every saved background and frame row on
        // any version change, whatever oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS " + BG_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRAMES);


        onCreate(db);
    }


    /**
     * Maps the ImageItem fields one-to-one onto the background columns; the autoincrement id is
     * left out so SQLite assigns it on insert.
     */
    private static ContentValues getBackgroundContentValues(ImageItem imageItem) {
        ContentValues values = new ContentValues();
        values.put(BG_ID, imageItem.imageId);
        values.put(BG_URL, imageItem.imagePath);
        values.put(BG_NAME, imageItem.imageName);
        values.put(BG_TYPE, imageItem.imageType);
        return values;
    }

    /**
     * Insert-or-update by image id. getBackgroundRecord returns -1 when no row has this bg_id. For
     * example, if imageId 7 is absent a new row is inserted; if it is present, every row whose
     * bg_id is 7 is rewritten.
     */
    public void addBackgroundRecord(ImageItem imageItem) {
        int id = getBackgroundRecord(imageItem.imageId);
        if (id == -1) {
            saveBackgroundRecord(getBackgroundContentValues(imageItem));
        } else {
            updateBackground(getBackgroundContentValues(imageItem), String.valueOf(id));
        }
    }

    private void saveBackgroundRecord(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(BG_TABLE, null, values);
        db.close();
    }

    private void updateBackground(ContentValues values, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The where clause is built by concatenation with no bind arguments, e.g. "bg_id =7" for
        // id "7".
        db.update(BG_TABLE, values, (BG_ID + " =") + id, null);
        db.close();
    }

    /**
     * Returns the bg_id of the first matching row, which equals the argument, or -1 when nothing
     * matches; callers use it as an existence check.
     */
    public int getBackgroundRecord(int id) {
        int idReturn = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + BG_TABLE + " WHERE "+BG_ID+"="+id, null);
        // moveToFirst is false on an empty cursor, which leaves the -1 sentinel in place.
        if (cursor.moveToFirst()) {
            idReturn = cursor.getInt(cursor.getColumnIndex(BG_ID));
        }
        cursor.close();
        db.close();
        return idReturn;
    }

    /**
     * Lists the backgrounds whose bg_type equals folder, passed as a bound argument. Rows whose
     * file is gone are skipped but stay in the table. Returns an empty list when nothing matches.
     */
    public ArrayList<ImageItem> getAllBackgroundRecords(String folder) {
        ArrayList<ImageItem> imageItemsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + BG_TABLE + " WHERE "+BG_TYPE+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{folder});


        if (cursor.moveToFirst()) {
            do {
                // File(parent, child) joins the stored directory and name, e.g. "/sdcard/bg" and
                // "a.png" give "/sdcard/bg/a.png".
                File backgroundFile = new File(cursor.getString(cursor.getColumnIndex((BG_URL))), cursor.getString(cursor.getColumnIndex(BG_NAME)));
                Log.e("DBHandler","frame-> "+backgroundFile);
                if (backgroundFile.exists()) {
                    Log.e("DBHandler","in frame -> "+backgroundFile);

                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = cursor.getInt(cursor.getColumnIndex(BG_ID));
                    imageItem.imagePath = cursor.getString(cursor.getColumnIndex(BG_URL));
                    imageItem.imageName = cursor.getString(cursor.getColumnIndex(BG_NAME));
                    imageItem.imageType = cursor.getString(cursor.getColumnIndex(BG_TYPE));
                    // Every record read back starts unselected; choosing a selection is left to
                    // the caller.
                    imageItem.isSelected = false;
                    imageItemsList.add(imageItem);

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return imageItemsList;
    }

    /**
     * Only the first PhotoItem in the template's list is stored, and get(0) throws
     * IndexOutOfBoundsException when the list is empty. Only the mask file's name is kept, not its
     * directory; getAllFrameRecords rebuilds the mask path under frame_url.
     */
    private ContentValues getFrameContentValues(TemplateItem templateItem) {
        ContentValues values = new ContentValues();
        values.put(FRAME_ID, templateItem.getImageId());
        values.put(FRAME_TYPE, templateItem.getImageType());
        values.put(FRAME_URL, templateItem.getImagePath());
        values.put(FRAME_NAME, templateItem.getImageFrameName());
        values.put(FG_NAME, templateItem.getImageForegroundName());

        PhotoItem photoItem = templateItem.getPhotoItemList().get(0);
        values.put(SHAPE_NAME, new File(photoItem.maskPath).getName());
        values.put(SHAPE_X, photoItem.x);
        values.put(SHAPE_Y, photoItem.y);


        return values;
    }

    /**
     * Same insert-or-update as for backgrounds, but the lookup key is the pair of id and type, so
     * one id can have one row per type.
     */
    public void addFrameRecord(TemplateItem templateItem) {
        int frameId = getFrameRecord(templateItem.getImageId(), templateItem.getImageType());

        if (frameId == -1) {
            saveFrameRecord(getFrameContentValues(templateItem));
        } else {
            updateFrame(getFrameContentValues(templateItem), String.valueOf(frameId));
        }
    }

    private void saveFrameRecord(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_FRAMES, null, values);
        db.close();
    }

    private void updateFrame(ContentValues values, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Updates the row of this frame's id and type, so a frame of another type with that id stays.
        db.update(TABLE_FRAMES, values, FRAME_ID + " = ? AND " + FRAME_TYPE + " = ?", new String[]{id, values.getAsString(FRAME_TYPE)});
        db.close();
    }

    /**
     * Returns the frame_id of the first row matching both id and type, which equals frameId, or -1
     * when there is none.
     */
    public int getFrameRecord(int frameId, int frameType) {
        int idReturn = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FRAMES + " WHERE "+FRAME_ID +" = "+frameId+" and "+FRAME_TYPE +" = "+frameType, null);
        if (cursor.moveToFirst()) {
            idReturn = cursor.getInt(cursor.getColumnIndex(FRAME_ID));
        }
        cursor.close();
        db.close();
        return idReturn;
    }

    /**
     * Reads the frames of one type and keeps those whose frame image and mask both exist under
     * frame_url; the foreground file is not checked. Each rebuilt TemplateItem gets one PhotoItem
     * at index 0 with the absolute mask path and the stored x and y.
     */
    public ArrayList<TemplateItem> getAllFrameRecords(int frameType) {
        ArrayList<TemplateItem> templateItemList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_FRAMES + " WHERE "+FRAME_TYPE+"="+frameType;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                File frameFile = new File(cursor.getString(cursor.getColumnIndex((FRAME_URL))), cursor.getString(cursor.getColumnIndex(FRAME_NAME)));
                File maskFile = new File(cursor.getString(cursor.getColumnIndex((FRAME_URL))), cursor.getString(cursor.getColumnIndex(SHAPE_NAME)));
                 if (frameFile.exists() && maskFile.exists()) {
                    TemplateItem templateItem = new TemplateItem();
                    templateItem.setImageId(cursor.getInt(cursor.getColumnIndex(FRAME_ID)));
                    templateItem.setImageFrameName(cursor.getString(cursor.getColumnIndex(FRAME_NAME)));
                    templateItem.setImageForegroundName(cursor.getString(cursor.getColumnIndex(FG_NAME)));
                    templateItem.setImagePath(cursor.getString(cursor.getColumnIndex(FRAME_URL)));

                    PhotoItem photoItem = new PhotoItem();
                    photoItem.index = 0;
                    photoItem.maskPath = maskFile.getAbsolutePath();
                    photoItem.x= cursor.getInt(cursor.getColumnIndex(SHAPE_X));
                    photoItem.y= cursor.getInt(cursor.getColumnIndex(SHAPE_Y));
                    templateItem.getPhotoItemList().add(photoItem);

                    templateItemList.add(templateItem);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Reverses the order in which the query returned the matching rows.
        Collections.reverse(templateItemList);
        return templateItemList;
    }
}
