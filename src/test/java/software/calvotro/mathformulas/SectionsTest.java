/*
 * Checks the sections against the copied formulas database: the drawer lists the five sections,
 * each subject section lists its themes in _id order, a theme lists its formulas as cards whose
 * images load, and a card opens the formula's detail as plain text. Expected values are read from
 * the database file itself with query(). One test holds the AsyncTask loads back and runs them
 * late, to check that a load ending after its screen was left does not disturb the screen now
 * open.
 */
package software.calvotro.mathformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionsTest extends ScreenTestBase {

    @Test
    public void hamburgerOpensDrawerWhoseSectionsListThemesFromDatabase() {
        launch();
        tapNavigationButton();
        DrawerLayout drawer = activity.findViewById(R.id.navigationDrawer);
        // The drawer opens with an animation, so it is stepped frame by frame: 50 frames of 16 ms,
        // about 0.8 s.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            sections.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Algebra", "Planimetry", "Stereometry", "Collection", "Info"),
                sections);

        int[] items = {R.id.itemAlgebra, R.id.itemPlanimetry, R.id.itemStereometry};
        String[] tables = {"algebra_themes", "planimetry_themes", "stereometry_themes"};
        for (int i = 0; i < items.length; i++) {
            openSection(items[i]);
            assertEquals(sections.get(i), title());
            // The theme rows must match the table's names in _id order.
            assertEquals(query("SELECT name FROM " + tables[i] + " ORDER BY _id"),
                    texts(R.id.rv_themes, R.id.txtTheme));
        }
    }

    @Test
    public void themeListsItsFormulasAsCardsWithImages() throws InterruptedException {
        launch();
        openSection(R.id.itemPlanimetry);
        tap(R.id.rv_themes, 1, R.id.txtTheme);

        // Row 1 is the second theme, and its formulas are expected under themes_id 2.
        assertEquals(query("SELECT title FROM planimetry_formulas WHERE themes_id = ? ORDER BY _id",
                "2"), texts(R.id.rv_formulas, R.id.formulaTitle));
        assertEquals(R.drawable.ic_arrow_back_white_24dp, navigationIcon());
        ImageView image = row(R.id.rv_formulas, 0).findViewById(R.id.formula);
        // The image is loaded off the main thread, so this polls up to 100 times with 50 ms waits,
        // about 5 s, before requiring a drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());

        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("formulas.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.delete("planimetry_formulas", "themes_id = 3", null);
        }
        back();
        tap(R.id.rv_themes, 2, R.id.txtTheme);
        assertEquals("This collection is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsEndingAfterTheirScreenWasLeftDoNotFailTheApp() {
        List<Runnable> loads = new ArrayList<>();
        // Loads are collected instead of run, so the test decides when each one ends.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        launch();
        openSection(R.id.itemAlgebra);
        openSection(R.id.itemPlanimetry);
        // The second load collected is the one for the open Planimetry screen; it is run first so
        // its themes appear and row 0 can be tapped.
        loads.remove(1).run();
        idle();
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        back();
        // The loads still waiting, among them Algebra's, finish after their screens were left; the
        // Planimetry list and title must stay as they are.
        for (Runnable load : loads) {
            load.run();
        }
        idle();
        assertEquals("Planimetry", title());
        assertEquals(Arrays.asList("Triangles", "Quadrilaterals", "Circle"),
                texts(R.id.rv_themes, R.id.txtTheme));
    }

    @Test
    public void cardOpensFormulaWithDescriptionAsPlainText() {
        launch();
        openSection(R.id.itemPlanimetry);
        tap(R.id.rv_themes, 1, R.id.txtTheme);
        tap(R.id.rv_formulas, 1, R.id.formulaRlay);

        assertTrue(screen() instanceof FormulaDetailFragment);
        // Reads the title and detail of the formula that the second card of the second theme
        // shows, picked by its _id.
        List<String> formula = query("SELECT title, detail FROM planimetry_formulas WHERE _id = ?",
                "5");
        assertEquals(formula.get(0), text(R.id.detail_formula_title));
        // Tags and whitespace are removed from the stored detail, and whitespace from the shown
        // text, so only the characters are compared: "<b>a</b> b" becomes "ab".
        assertEquals(formula.get(1).replaceAll("<[^>]+>|\\s", ""),
                text(R.id.txt_detail).replaceAll("\\s", ""));
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Every column of every row, read from the formulas database that the app copied. */
    private List<String> query(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("formulas.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    values.add(c.getString(i));
                }
            }
        }
        return values;
    }
}
