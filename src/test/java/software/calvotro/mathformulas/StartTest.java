/*
 * Checks the first and a later launch. The first launch opens on the help screen in Info with the
 * banner shown, and the Collection section already holds "Liked". The second launch in the same
 * test reopens the section picked last, Planimetry, and "Liked" is still the only collection.
 */
package software.calvotro.mathformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class StartTest extends ScreenTestBase {

    @Test
    public void firstLaunchShowsHelpAndLaterLaunchReopensLastSection() {
        launch();
        assertTrue(screen() instanceof HelpFragment);
        assertEquals("Info", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_smart_banner).getVisibility());
        openSection(R.id.itemCollection);
        assertEquals(Collections.singletonList("Liked"), texts(R.id.rv_themes, R.id.txtTheme));
        openSection(R.id.itemPlanimetry);

        // launch() destroys the first activity, while its stored preferences and databases stay
        // for the second.
        launch();
        assertTrue(screen() instanceof ListThemesFragment);
        assertEquals("Planimetry", title());
        assertEquals(Arrays.asList("Triangles", "Quadrilaterals", "Circle"),
                texts(R.id.rv_themes, R.id.txtTheme));
        openSection(R.id.itemCollection);
        assertEquals(Collections.singletonList("Liked"), texts(R.id.rv_themes, R.id.txtTheme));
    }
}
