/*
 * Stores user collections in the SQLite database db_collections. A name table holds one row per
 * collection (_id, name, is_active), and each live collection has its own table collection_<id>
 * with unique_id, section_id and formula_id columns. Deleting only marks the row inactive and
 * drops its table, and creating reuses the first inactive row before adding a new one. Every
 * method opens its own helper and closes the database and helper before returning.
 */
package software.calvotro.mathformulas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Collection {

    private static final String TABLE_COLLECTION_NAME = "table_collection_name";

    private static final String TABLE_COLLECTION = "collection_";
    private static final String COLLECTION_NAME = "collection_name";
    /**
     * Ends in the comparison, so appending an id gives a where clause such as "_id = 3".
     */
    private static final String COLUMN_ID = "_id = ";
    private static final String COLUMN_IS_ACTIVE = "is_active";

    public static void onCreateCollection(Context context, String collectionName) {
        DBCollectionHelper dbHelper = new DBCollectionHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query(TABLE_COLLECTION_NAME, null, null, null, null, null, null);
        int collection_id;
        ContentValues cv = new ContentValues();

        boolean dbUpdate = false;

        // Reuse the first inactive slot if there is one
        if (c.getCount() >= 1) {
            c.moveToFirst();
            // The id is the row's position counted from 1, which equals _id while rows carry 1, 2,
            // 3 in cursor order; rows here are only marked inactive, never removed. With rows
            // active, inactive, active, id 2 is reused and collection_2 is created.
            collection_id = 0;
            do {
                collection_id ++;
                if (c.getInt(c.getColumnIndex(COLUMN_IS_ACTIVE)) == 0) {
                    cv.put(COLUMN_IS_ACTIVE, 1);
                    cv.put(COLLECTION_NAME, collectionName);
                    db.update(TABLE_COLLECTION_NAME, cv, COLUMN_ID + collection_id, null);
                    // create table
                    String createTableSQL = "create table " + TABLE_COLLECTION + collection_id + " (unique_id integer,section_id integer,formula_id integer);";
                    db.execSQL(createTableSQL);
                    dbUpdate = true;
                    break;
                }
            }while (c.moveToNext());
        }
        // Taken when the name table is empty or every row is active: with three rows the new id is
        // 4, the same _id the insert receives while ids run without gaps.
        if (!dbUpdate){
            collection_id = c.getCount();
            collection_id ++;
            cv.put(COLLECTION_NAME, collectionName);
            cv.put(COLUMN_IS_ACTIVE, 1);
            db.insert(TABLE_COLLECTION_NAME, null, cv);
            // create table
            String createTableSQL = "create table " + TABLE_COLLECTION + collection_id + " (unique_id integer,section_id integer,formula_id integer);";
            db.execSQL(createTableSQL);
        }
        c.close();
        db.close();
        dbHelper.close();
    }

    public static void addFormulasInCollections(Context context, int[] collectionID, int[] uniqueID, int[] sectionID, int[] formulaID) {
        DBCollectionHelper dbHelper = new DBCollectionHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        int k;

        // For each collection, k tracks the position of j in uniqueID to pick the matching section
        // and formula.
        for (int i: collectionID) {
            k = -1;
            for (int j: uniqueID) {
                // k grows before the duplicate check, so skipped formulas keep the three arrays
                // aligned.
                k ++;
                String query = "SELECT * FROM " + TABLE_COLLECTION + i + " WHERE unique_id = " + j;
                Cursor c = db.rawQuery(query,null);
                // Skip formulas already in the collection
                if (c.getCount() > 0) {
                    c.close();
                    continue;
                }
                // cv is reused, but all three keys are overwritten before each insert, so no value
                // carries over.
                cv.put("unique_id", j);
                cv.put("section_id", sectionID[k]);
                cv.put("formula_id",formulaID[k]);
                db.insert(TABLE_COLLECTION+i, null, cv);

                c.close();
            }
        }
        db.close();
        dbHelper.close();
    }

    public static void deleteFormulasFromCollections(Context context, int collectionID, int[] uniqueID) {
        DBCollectionHelper dbHelper = new DBCollectionHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int j: uniqueID) {
            // Unique ids not in the table match no row and delete nothing.
            db.delete(TABLE_COLLECTION + collectionID, "unique_id = " + j,null);
        }
        db.close();
        dbHelper.close();
    }

    public static void renameCollection(Context context, String collectionName, int collection_id) {
        DBCollectionHelper dbHelper = new DBCollectionHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLLECTION_NAME,collectionName);
        db.update(TABLE_COLLECTION_NAME,cv,COLUMN_ID + collection_id,null);
        db.close();
        dbHelper.close();
    }

    public static void deleteCollection(Context context, int collection_id) {
        String collectionTable = TABLE_COLLECTION + collection_id;
        DBCollectionHelper dbHelper = new DBCollectionHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_ACTIVE, 0);
        // The row stays with is_active 0, so onCreateCollection can reuse its id and name slot
        // later.
        db.update(TABLE_COLLECTION_NAME,cv,COLUMN_ID + collection_id,null);
        String dropTableSQL = "DROP TABLE IF EXISTS ";
        db.execSQL(dropTableSQL + collectionTable);
        db.close();
        dbHelper.close();
    }

    static class DBCollectionHelper extends SQLiteOpenHelper {

        private static final String COLLECTION_DB_NAME = "db_collections";
        private static final int COLLECTION_DB_VERSION = 1;

        public DBCollectionHelper(Context context) {
            super(context, COLLECTION_DB_NAME, null, COLLECTION_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only the name table exists at first; per-collection tables are created when
            // collections are made.
            String createTableSQL = "create table " + TABLE_COLLECTION_NAME + " (_id integer primary key autoincrement," + COLLECTION_NAME + " text," + COLUMN_IS_ACTIVE + " integer);";
            db.execSQL(createTableSQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
