/*
 * Reads and writes the app's settings in the one private preferences file named by
 * Constants.PREFS. Each getter supplies a default for a key never written: true for the
 * first-entry flag, 0 for the entry count, the table and the rating. Writes use apply, which
 * updates the in-memory values at once and stores them to disk later.
 */
package software.calvotro.mathformulas;

import android.content.Context;
import android.content.SharedPreferences;

import static software.calvotro.mathformulas.Constants.KEY_FIRST_ENTRY;
import static software.calvotro.mathformulas.Constants.KEY_NUM_ENTRY;
import static software.calvotro.mathformulas.Constants.KEY_RATING;
import static software.calvotro.mathformulas.Constants.KEY_TABLE;
import static software.calvotro.mathformulas.Constants.PREFS;

public class AppsPrefs {

    /**
     * Stores false, so isFirstEntry returns true only until this has been called once.
     */
    public static void saveFirstEntry(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(KEY_FIRST_ENTRY,false);
        ed.apply();
    }

    public static boolean isFirstEntry(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS,Context.MODE_PRIVATE);
        return sPref.getBoolean(KEY_FIRST_ENTRY,true);
    }

    /**
     * Reads and writes the same value in one step: 4 becomes 5. Because apply updates memory
     * immediately, back-to-back calls each see the previous increment.
     */
    public static void saveNumEntry(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(KEY_NUM_ENTRY, getNumEntry(context) + 1);
        ed.apply();
    }

    /**
     * Resets the count that saveNumEntry raises; Ads calls it after showing an ad.
     */
    public static void clearNumEntry(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(KEY_NUM_ENTRY, 0);
        ed.apply();
    }

    public static int getNumEntry(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sPref.getInt(KEY_NUM_ENTRY, 0);
    }

    /**
     * Last table id chosen; getLastTable returns 0 until one is saved.
     */
    public static void saveCurrentTable(Context context, int id) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(KEY_TABLE, id);
        ed.apply();
    }

    public static int getLastTable(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sPref.getInt(KEY_TABLE, 0);
    }

    public static void setRating(Context context, float rating) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putFloat(KEY_RATING, rating);
        ed.apply();
    }

    public static float getRating(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sPref.getFloat(KEY_RATING, 0);
    }
}
