package org.velsavel.qrcode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import org.velsavel.qrcode.model.DokumenModel;
import org.velsavel.qrcode.model.KategoriModel;

public class DBHandler extends SQLiteOpenHelper {
    private static final String TAG = DBHandler.class.getSimpleName();
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ScanDokumen";

    // Doc table name
    private static final String TABLE_DOKUMEN = "document";

    private static final String TABLE_CAT = "categories";

    // Document table column names
    private static final String KEY_MONTH = "bulan";
    private static final String KEY_TYPE = "jenis_dok";
    private static final String KEY_YEAR = "tahun";
    public static final String KEY_URL = "url";
    /**
     * The name _id lets SELECT * cursors feed Android's CursorAdapter, which requires that column.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_SCAN_DATE = "tgl_scan";

    private static final String KEY_IDCAT = "_id_cat";
    private static final String KEY_NAMACAT = "nama_kat";


    /**
     * Raising DATABASE_VERSION makes the helper call onUpgrade on existing installs.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is _id, tahun, bulan, jenis_dok, url, tgl_scan; getAllDocuments and
        // getCategory read columns by index, so reordering here shifts every field they fill.
        String CREATE_DOKUMEN_TABLE = "CREATE TABLE " + TABLE_DOKUMEN + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_YEAR + " TEXT," + KEY_MONTH + " TEXT," + KEY_TYPE + " TEXT," + KEY_URL + " TEXT," + KEY_SCAN_DATE + " TEXT" + ")";
        String CREATE_KATEGORI_TABLE = "CREATE TABLE " + TABLE_CAT + "(" + KEY_IDCAT + " INTEGER PRIMARY KEY," + KEY_NAMACAT + " TEXT )";
        db.execSQL(CREATE_DOKUMEN_TABLE);
        db.execSQL(CREATE_KATEGORI_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOKUMEN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAT);
        // Create tables again
        onCreate(db);
    }


    public void addCategory(String namaKategori) {
        //create and/or open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();

        // Category names have no unique constraint; checkCategoryExist tells whether a name is
        // already stored.
        ContentValues values = new ContentValues();
        values.put(KEY_NAMACAT, namaKategori);
        //now insert the row
        db.insert(TABLE_CAT, null, values);
        //close the database connection
        db.close();
        getCategory();
    }

    public void editCategory(String idcat, String namaKategori) {
        //create and/or open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAMACAT, namaKategori);
        //now update the row
        db.update(TABLE_CAT, values, KEY_IDCAT + "=? ", new String[]{idcat});
        db.close();//close the data base connection
        getCategory();

    }

    //list of category
    public ArrayList<KategoriModel> getCategory() {
        // Column 0 is read as the id and column 1 as the name; an empty table gives an empty list.
        ArrayList<KategoriModel> kategoriModelList = new ArrayList<>();
        //select all categories from SQLite
        String selectQuery = "SELECT * FROM " + TABLE_CAT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        //Loop through now
        if (cursor.moveToFirst()) {
            do {
                KategoriModel kategoriModel = new KategoriModel();
                kategoriModel.setId(Integer.parseInt(cursor.getString(0)));
                kategoriModel.setNamaKategori(cursor.getString(1));
                //Add category to Array list
                kategoriModelList.add(kategoriModel);
                Log.d(TAG, "getCategory() called with: " + kategoriModel.getNamaKategori());
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return category list
        return kategoriModelList;
    }

    public boolean checkCategoryExist(String nama) {
        //Create a reference to read data from database
        SQLiteDatabase db = this.getReadableDatabase();

        // The name must match exactly; true when at least one category has it.
        Cursor cursor = db.query(TABLE_CAT,
                new String[]{KEY_IDCAT},
                KEY_NAMACAT + "=?",
                new String[]{nama}, null, null, null, null);

        boolean result = cursor.moveToFirst();

        cursor.close();
        return result;
    }

    //delete one category
    public void deleteCategoryById(String id) {
        //Open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CAT, KEY_IDCAT + "=? ", new String[]{id});
        //close connection to database
        db.close();
    }

    //Delete All category
    public void deleteAllCategory() {
        //Open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CAT, null, null);
        //close connection to database
        db.close();
    }

    //check whether any category exists
    public boolean isCategory() {
        int result;
        //creat query selection statement
        String countQuery = "SELECT * FROM " + TABLE_CAT;
        //Open the database
        SQLiteDatabase db = this.getReadableDatabase();
        //execute the query
        Cursor cursor = db.rawQuery(countQuery, null);

        result = cursor.getCount();
        //Close the connection
        cursor.close();
        // True when the categories table holds at least one row.
        return result >= 1;
    }

    //add new single document
    public void addDocument(DokumenModel dokumenModel) {
        //create and/or open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();

        // _id is left out so SQLite assigns the next rowid; a URL already stored is not rejected
        // here, which is what checkDocumentExist is for.
        ContentValues values = new ContentValues();
        values.put(KEY_URL, dokumenModel.getUrl());
        values.put(KEY_MONTH, dokumenModel.getDokumenMonth());
        values.put(KEY_TYPE, dokumenModel.getDokumenType());
        values.put(KEY_YEAR, dokumenModel.getDokumenYear());
        values.put(KEY_SCAN_DATE, dokumenModel.getScanDate());
        //now insert the row
        db.insert(TABLE_DOKUMEN, null, values);
        //close the database connection
        db.close();
    }

    //get a single document
    public DokumenModel getDocumentById(int id) {
        //Open the connection to read
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_DOKUMEN, new String[]{
                        KEY_ID, KEY_TYPE, KEY_SCAN_DATE, KEY_MONTH, KEY_YEAR, KEY_URL},
                KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // The id must exist; with no matching row the cursor sits before the first row and
        // getString throws.
        DokumenModel dokumenModel = new DokumenModel(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5));
        //Close the connection
        cursor.close();
        return dokumenModel;
    }

    //Get all document items on the table
    public ArrayList<DokumenModel> getAllDocuments() {
        // One model per row in table order; an empty table gives an empty list.
        ArrayList<DokumenModel> dokumenModelArrayList = new ArrayList<>();
        //select all documents from SQLite
        String selectQuery = "SELECT * FROM " + TABLE_DOKUMEN;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        //Loop through now
        if (cursor.moveToFirst()) {
            do {
                DokumenModel dokumenModel = new DokumenModel();
                dokumenModel.setIdResult(Integer.parseInt(cursor.getString(0)));
                dokumenModel.setDokumenYear(cursor.getString(1));
                dokumenModel.setDokumenMonth(cursor.getString(2));
                dokumenModel.setDokumenType(cursor.getString(3));
                dokumenModel.setUrl(cursor.getString(4));
                dokumenModel.setScanDate(cursor.getString(5));
                //Add scans to Array list
                dokumenModelArrayList.add(dokumenModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return document list
        return dokumenModelArrayList;
    }

    //get all document by month, year and type
    public Cursor getDocumentCursor(String month, String year, String type) {
        // The caller owns the returned cursor and must close it. tgl_scan is TEXT, so the sort is
        // by string, not by date value. A null argument becomes the text "null" through
        // String.valueOf and matches no NULL column.
        String selectQuery = "SELECT * FROM " + TABLE_DOKUMEN + " WHERE " + KEY_MONTH + "=? AND " + KEY_YEAR + "=? AND " + KEY_TYPE + "= ? ORDER BY " + KEY_SCAN_DATE + " ASC;";
        //Open connection to read
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, new String[]{String.valueOf(month), String.valueOf(year), String.valueOf(type)});
    }

    //find by year month and type
    public Cursor getDocumentExport(String month, String year, String type) {
        //select the export columns of matching documents
        String selectQuery = "SELECT " + KEY_YEAR + ", " + KEY_MONTH + ", " + KEY_TYPE + ", " + KEY_URL + ", " + KEY_SCAN_DATE +
                " FROM " + TABLE_DOKUMEN + " WHERE " + KEY_MONTH + "=? AND " + KEY_YEAR + "=? AND " + KEY_TYPE + "= ?;";
        //Open the connection to read
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(selectQuery, new String[]{String.valueOf(month), String.valueOf(year), String.valueOf(type)});
    }

    //check whether any document matches month, year and type
    public boolean getDocumentCount(String month, String year, String type) {
        int result;
        //creat query selection statement
        String countQuery = "SELECT * FROM " + TABLE_DOKUMEN + " WHERE " + KEY_MONTH + "=? AND " + KEY_YEAR + "=? AND " + KEY_TYPE + "= ?;";
        //Open the database
        SQLiteDatabase db = this.getReadableDatabase();
        //execute the query
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(month), String.valueOf(year), String.valueOf(type)});
        result = cursor.getCount();
        //Close the connection
        cursor.close();
        return result >= 1;
    }

    //Total number of documents
    public int getTotalRecord() {
        int totalRecord;
        //creat query selection statement
        String countQuery = "SELECT * FROM " + TABLE_DOKUMEN;
        //Open connection
        SQLiteDatabase db = this.getReadableDatabase();
        //execute the query
        Cursor cursor = db.rawQuery(countQuery, null);
        // Counting every row of the cursor; 0 on an empty table.
        totalRecord = cursor.getCount();
        //Close connection
        cursor.close();
        // return tally
        return totalRecord;
    }

    //check if barcode exist
    public boolean checkDocumentExist(String text) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The URL must match exactly; true when any document already stores it.
        Cursor cursor = db.query(TABLE_DOKUMEN,
                new String[]{KEY_ID, KEY_MONTH, KEY_TYPE},
                KEY_URL + "=?",
                new String[]{text}, null, null, null, null);

        boolean result = cursor.moveToFirst();

        cursor.close();
        return result;
    }

    //Update the document on the table
    public void replaceDocument(DokumenModel dokumenModel) {
        //open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();

        //create the map to store
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, dokumenModel.getDokumenType());
        values.put(KEY_YEAR, dokumenModel.getDokumenYear());
        values.put(KEY_MONTH, dokumenModel.getDokumenMonth());
        values.put(KEY_URL, dokumenModel.getUrl());
        values.put(KEY_SCAN_DATE, dokumenModel.getScanDate());
        //update the data now
        db.update(TABLE_DOKUMEN, values, KEY_URL + " = ?", new String[]{String.valueOf(dokumenModel.getUrl())});
    }

    //delete by month, year and type
    public void deleteDocumentBy(String bulan, String tahun, String tipe) {
        //Open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        // A row is deleted only when month, year and type all match.
        db.delete(TABLE_DOKUMEN, KEY_MONTH + "=? AND " + KEY_YEAR + "=? AND " + KEY_TYPE + "=? ", new String[]{bulan, tahun, tipe});
        //close the connection to database
        db.close();
    }

    //delete by id
    public void deleteDocumentByID(String id) {
        //Open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOKUMEN, KEY_ID + "=? ", new String[]{id});
        //close the connection to database
        db.close();
    }

    //Delete all documents
    public void deleteAllDocuments() {
        //Open the connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOKUMEN, null, null);
        //close the connection to database
        db.close();
    }
}
