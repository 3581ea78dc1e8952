/*
 * Preference keys read by AppsPrefs, the two dialog-type codes that CollectionDialogs switches on,
 * and bundle argument keys; ARG_THEMES_ID carries the collection id across dialog recreation.
 */
package software.calvotro.mathformulas;

public class Constants {

    public static final String PREFS = "Prefs";
    public static final String KEY_NUM_ENTRY = "KeyNumEntry";
    public static final String KEY_TABLE = "KeyTable";
    public static final String KEY_FIRST_ENTRY = "KeyFirstEntry";
    public static final String KEY_RATING = "KeyRating";

    public static final int CREATE_COLLECTION_DIALOG = 0;
    public static final int RENAME_COLLECTION_DIALOG = 1;

    public final static String ARG_THEMES_ID = "arg_themes_id";
    public final static String ARG_SECTION_ID = "arg_section_id";
    public final static String ARG_FORMULA_ID = "arg_formula_id";
}
