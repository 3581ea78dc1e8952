/*
 * Opens the prepared formulas database: the themes and formulas of the algebra, planimetry and
 * stereometry sections. It ships in the assets and is copied to the app's database path on first
 * use; later calls find it there.
 */
package software.calvotro.mathformulas;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "formulas.db";
    private static final int DB_VERSION = 1;

    private final Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    // Создает базу: копирует подготовленную базу из assets, если ее еще нет
    public void onCreateDB() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A partial copy is removed, so the next call copies the database again.
            dbFile.delete();
            throw e;
        }
    }

    // Находит и открывает базу; SQLiteException, если ее нет
    public void openDB() throws SQLException {
        SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY).close();
    }

    // The copied database already holds its tables.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
