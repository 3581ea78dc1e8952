/*
 * Drives the Collection section through the helpers of ScreenTestBase: creating, renaming and
 * deleting collections, the length check of the name dialog, adding formulas from three places,
 * and listing and removing a collection's formulas. Each test calls launch() first, then taps and
 * reads row texts, toolbar titles and toasts. Every collection list is expected to begin with the
 * "Liked" row, which no test creates. Some tests call recreate() while a dialog is open, to check
 * that the restored dialog still acts on the right collection.
 */
package software.calvotro.mathformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class CollectionsTest extends ScreenTestBase {

    @Test
    public void collectionSectionListsCollectionsTheFirstWithoutMenu() {
        launch();
        openSection(R.id.itemCollection);
        createCollection("Geometry");

        assertEquals(Arrays.asList("Liked", "Geometry"), texts(R.id.rv_themes, R.id.txtTheme));
        // The button is INVISIBLE rather than GONE, so it still takes its place in the row while
        // "Liked" offers no rename or delete menu.
        assertEquals(View.INVISIBLE, row(R.id.rv_themes, 0).findViewById(R.id.btnMenuTheme).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.rv_themes, 1).findViewById(R.id.btnMenuTheme).getVisibility());
    }

    @Test
    public void createDialogAcceptsOneTo45CharactersAndCreatesCollection() {
        launch();
        openSection(R.id.itemCollection);
        tapMenu(R.id.item_create_collection);
        AlertDialog dialog = dialog("CollectionDialogs");
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        TextInputLayout name = dialog.findViewById(R.id.textInputLayout);
        // With the field still empty, the positive button starts disabled.
        assertFalse(ok.isEnabled());

        // 46 characters: the 26 letters plus the first 20 again, one over the limit of 45.
        String letters = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrst";
        type(dialog, letters);
        assertFalse(ok.isEnabled());
        assertEquals("No more than 45 characters", name.getError());
        // Exactly 45 characters enable the button and clear the error, so the limit is inclusive.
        type(dialog, letters.substring(0, 45));
        assertTrue(ok.isEnabled());
        assertNull(name.getError());
        // An empty name disables the button without showing an error: a name that is too short is
        // not reported the way a name that is too long is.
        type(dialog, "");
        assertFalse(ok.isEnabled());
        assertNull(name.getError());

        // The activity is recreated with the dialog open; the dialog is looked up again by its
        // tag, and it must still create the collection.
        recreate();
        dialog = dialog("CollectionDialogs");
        type(dialog, "Trigonometry");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A new collection is listed after "Liked".
        assertEquals(Arrays.asList("Liked", "Trigonometry"), texts(R.id.rv_themes, R.id.txtTheme));
    }

    @Test
    public void rowMenuRenamesAndDeletesCollection() {
        launch();
        openSection(R.id.itemCollection);
        createCollection("Geometry");
        createCollection("Numbers");

        popup(R.id.rv_themes, 1, R.id.btnMenuTheme, R.id.renameCollection);
        AlertDialog dialog = dialog("CollectionDialogs");
        type(dialog, "Shapes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Shapes",
                ((TextView) row(R.id.rv_themes, 1).findViewById(R.id.txtTheme)).getText().toString());
        // Reopening the section reloads the list, which shows that the new name was stored and not
        // only drawn in the row.
        openSection(R.id.itemCollection);
        assertEquals(Arrays.asList("Liked", "Shapes", "Numbers"), texts(R.id.rv_themes, R.id.txtTheme));

        popup(R.id.rv_themes, 1, R.id.btnMenuTheme, R.id.deleteCollection);
        // Deleting row 1 removes "Shapes" and leaves the other rows in their order.
        assertEquals(Arrays.asList("Liked", "Numbers"), texts(R.id.rv_themes, R.id.txtTheme));
        createCollection("Vectors");
        // "Vectors" is expected in the place "Shapes" left, before "Numbers", not at the end of
        // the list.
        assertEquals(Arrays.asList("Liked", "Vectors", "Numbers"), texts(R.id.rv_themes, R.id.txtTheme));

        popup(R.id.rv_themes, 2, R.id.btnMenuTheme, R.id.renameCollection);
        // The rename popup is opened for row 2 and the activity is recreated before typing, so the
        // restored dialog must still rename "Numbers" and no other row.
        recreate();
        dialog = dialog("CollectionDialogs");
        type(dialog, "Matrices");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Liked", "Vectors", "Matrices"), texts(R.id.rv_themes, R.id.txtTheme));
    }

    @Test
    public void formulasAreAddedFromCardMenuFormulaMenuAndSelectionWithoutRepeats() {
        launch();
        openSection(R.id.itemAlgebra);
        tap(R.id.rv_themes, 0, R.id.txtTheme);

        popup(R.id.rv_formulas, 0, R.id.btnMenuFormula, R.id.formulaCollection);
        assertEquals("Add to collections", title());
        // Done with no collection ticked shows a toast and stays on the add screen, so
        // addToFirstCollection can still tick one there.
        tapMenu(R.id.item_done_add_formulas_in_collection);
        assertEquals("Choose a collection", ShadowToast.getTextOfLatestToast());
        addToFirstCollection();

        // Outside selection mode a tap on a card opens its detail screen, whose own menu item adds
        // that one formula; the back() after the add then returns from the detail screen to the
        // list.
        tap(R.id.rv_formulas, 1, R.id.formulaRlay);
        tapMenu(R.id.f_detail_menu_item_add_formulas);
        addToFirstCollection();
        back();

        // The long press selects card 0 and the tap adds card 2, so card 0 is added a second time.
        longPress(R.id.rv_formulas, 0);
        tap(R.id.rv_formulas, 2, R.id.formulaRlay);
        tapMenu(R.id.menu_item_add_formulas);
        addToFirstCollection();

        openSection(R.id.itemCollection);
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        // Four adds of three formulas give three rows: card 0's formula appears once, in card
        // order.
        assertEquals(Arrays.asList("Product of powers", "Power of a power", "Root of a product"),
                texts(R.id.rv_formulas, R.id.formulaTitle));
    }

    @Test
    public void recycledRowOfAddScreenShowsTheTickOfItsOwnCollection() {
        launch();
        openSection(R.id.itemCollection);
        createCollection("Geometry");
        openSection(R.id.itemAlgebra);
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        popup(R.id.rv_formulas, 0, R.id.btnMenuFormula, R.id.formulaCollection);

        RecyclerView list = activity.findViewById(R.id.rv_list_collections);
        // The holder is created and bound by hand, so a single view is reused for two positions,
        // the way scrolling reuses rows.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        CheckBox box = holder.itemView.findViewById(R.id.list_collections_checkbox);
        list.getAdapter().bindViewHolder(holder, 1);
        // Row 1 is "Geometry"; ticking it and rebinding the same view to row 0 must clear the
        // tick, and binding it back to row 1 must restore it, so the tick has to come from the
        // adapter's own state and not from the reused CheckBox.
        box.setChecked(true);
        list.getAdapter().bindViewHolder(holder, 0);
        assertFalse(box.isChecked());
        list.getAdapter().bindViewHolder(holder, 1);
        assertTrue(box.isChecked());
    }

    @Test
    public void collectionListsItsFormulasAndRemovesThem() {
        launch();
        openSection(R.id.itemCollection);
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        // Tapping an empty collection shows a toast instead of a formula list.
        assertEquals("This collection is empty", ShadowToast.getTextOfLatestToast());

        openSection(R.id.itemPlanimetry);
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        // The long press selects card 0 and the two taps add cards 1 and 2, so three planimetry
        // formulas are added at once.
        longPress(R.id.rv_formulas, 0);
        tap(R.id.rv_formulas, 1, R.id.formulaRlay);
        tap(R.id.rv_formulas, 2, R.id.formulaRlay);
        tapMenu(R.id.menu_item_add_formulas);
        addToFirstCollection();
        openSection(R.id.itemCollection);
        tap(R.id.rv_themes, 0, R.id.txtTheme);

        // The popup's delete removes row 0 from the open list straight away.
        popup(R.id.rv_formulas, 0, R.id.btnMenuFormula, R.id.formulaDelete);
        assertEquals(Arrays.asList("Heron's formula", "Pythagorean theorem"),
                texts(R.id.rv_formulas, R.id.formulaTitle));
        // The long press starts selection with row 1 selected, and the menu's delete removes it,
        // leaving one formula.
        longPress(R.id.rv_formulas, 1);
        tapMenu(R.id.menu_item_del_formulas);
        assertEquals(Collections.singletonList("Heron's formula"),
                texts(R.id.rv_formulas, R.id.formulaTitle));
    }

    /** Ticks the first collection on the add screen, adds the formulas and goes back. */
    private void addToFirstCollection() {
        // A click on the whole row ticks it.
        row(R.id.rv_list_collections, 0).performClick();
        tapMenu(R.id.item_done_add_formulas_in_collection);
        // The toast confirms the add before back() leaves the add screen.
        assertEquals("The formulas were added", ShadowToast.getTextOfLatestToast());
        // One back() leaves only the add screen, so a caller that came from the detail screen
        // needs another back() to reach the list.
        back();
    }
}
