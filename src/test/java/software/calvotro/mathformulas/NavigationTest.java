/*
 * Checks how the screens change as the user moves around: selection mode on a formula list, back
 * and the toolbar arrow stepping back through screens, the back counter that decides when an
 * interstitial ad loads, and rebuilding the sections after the activity is recreated. The card
 * colours, toolbar titles, menus and navigation icons show which mode or screen is current.
 */
package software.calvotro.mathformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class NavigationTest extends ScreenTestBase {

    @Test
    public void longPressStartsSelectionModeThatTapsToggleAndBackEnds() {
        launch();
        openSection(R.id.itemAlgebra);
        tap(R.id.rv_themes, 0, R.id.txtTheme);
        // Card states are compared by colour: the light primary colour marks a selected card,
        // white an unselected one.
        int selected = activity.getResources().getColor(R.color.colorLightPrimary);
        int white = activity.getResources().getColor(R.color.colorWhite);

        // A long press starts selection mode with card 0 selected, and the toolbar switches to the
        // "Selected" title and the single add item.
        longPress(R.id.rv_formulas, 0);
        assertEquals("Selected", title());
        assertEquals(Collections.singletonList("Add to collections"), menuTitles());
        tap(R.id.rv_formulas, 1, R.id.formulaRlay);
        assertEquals(selected, cardColour(1));
        // Tapping the selected card 0 clears it, but selection mode stays on while card 1 is still
        // selected.
        tap(R.id.rv_formulas, 0, R.id.formulaRlay);
        assertEquals(white, cardColour(0));
        assertEquals("Selected", title());
        // Clearing the last selected card ends selection mode and brings back the section title
        // and its menu.
        tap(R.id.rv_formulas, 1, R.id.formulaRlay);
        assertEquals("Algebra", title());
        assertEquals(Collections.singletonList("New collection"), menuTitles());

        longPress(R.id.rv_formulas, 2);
        // Back in selection mode only ends the mode: the list stays open and card 2 turns white
        // again.
        back();
        assertEquals("Algebra", title());
        assertEquals(white, cardColour(2));
        assertTrue(screen() instanceof ListFormulasFragment);
    }

    @Test
    public void backAndArrowStepBackThroughScreensAndLeaveFromSection() {
        launch();
        openSection(R.id.itemStereometry);
        tap(R.id.rv_themes, 2, R.id.txtTheme);
        tap(R.id.rv_formulas, 0, R.id.formulaRlay);
        // The formula detail screen's menu has only the add item.
        assertEquals(Collections.singletonList("Add to collections"), menuTitles());

        back();
        assertTrue(screen() instanceof ListFormulasFragment);
        assertEquals("Stereometry", title());
        assertEquals(Collections.singletonList("New collection"), menuTitles());
        assertEquals(R.drawable.ic_arrow_back_white_24dp, navigationIcon());
        // On the formula list the arrow steps back just as back() does, to the theme list with the
        // hamburger icon.
        tapNavigationButton();
        assertTrue(screen() instanceof ListThemesFragment);
        assertEquals(R.drawable.ic_menu_white_24dp, navigationIcon());

        // Back on a section's theme list finishes the activity, which still shows that list while
        // finishing.
        back();
        assertTrue(activity.isFinishing());
        assertTrue(screen() instanceof ListThemesFragment);
    }

    @Test
    public void bannerShowsOnceLoadedAndInterstitialRestartsBackCountOnLaterLaunch() {
        launch();
        openSection(R.id.itemInfo);
        // Six rounds on the first launch raise the stored back count to 6, and no reset to 0 is
        // asserted there.
        pressBackFromHelp(6);
        assertEquals(6, AppsPrefs.getNumEntry(activity));

        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_smart_banner).getVisibility());
        // After the later launch, five rounds read 5.
        pressBackFromHelp(5);
        assertEquals(5, AppsPrefs.getNumEntry(activity));
        tapView(R.id.infoHelpLay);
        // onBackPressed is called without idle(), so the count of 6 is read before posted work
        // runs; after idle() the interstitial has loaded and the count is back to 0.
        activity.onBackPressed();
        assertEquals(6, AppsPrefs.getNumEntry(activity));
        idle();
        assertTrue(Ads.getInterstitialAd().isLoaded());
        assertEquals(0, AppsPrefs.getNumEntry(activity));
    }

    @Test
    public void afterRecreationDrawerAndCreatedCollectionStillRebuildTheSection() {
        launch();
        openSection(R.id.itemAlgebra);
        // After recreation the restored screen is still the theme list.
        recreate();
        assertTrue(screen() instanceof ListThemesFragment);

        openSection(R.id.itemCollection);
        assertEquals(Collections.singletonList("Liked"), texts(R.id.rv_themes, R.id.txtTheme));
        // Recreating while the Collection section is open must leave the create item working, and
        // the new collection must appear in the rebuilt list.
        recreate();
        createCollection("Geometry");
        assertEquals(Arrays.asList("Liked", "Geometry"), texts(R.id.rv_themes, R.id.txtTheme));
    }

    /**
     * The cast requires the card's background to be a ColorDrawable.
     */
    private int cardColour(int position) {
        return ((ColorDrawable) row(R.id.rv_formulas, position).findViewById(R.id.formulaRlay)
                .getBackground()).getColor();
    }

    /**
     * Each round opens help from Info and presses back once.
     */
    private void pressBackFromHelp(int times) {
        for (int i = 0; i < times; i++) {
            tapView(R.id.infoHelpLay);
            back();
        }
    }
}
