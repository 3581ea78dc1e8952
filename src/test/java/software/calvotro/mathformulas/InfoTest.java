/*
 * Checks the rows of the Info section: help opens the help screen with a back arrow and back
 * returns to Info, email and share start choosers, and rate opens a rating dialog whose result
 * depends on the number of stars. A later visit to the rating dialog is expected to show the last
 * rating given.
 */
package software.calvotro.mathformulas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

public class InfoTest extends ScreenTestBase {

    @Test
    public void helpRowOpensHelpScreenAndBackReturnsToInfo() {
        launch();
        openSection(R.id.itemInfo);
        tapView(R.id.infoHelpLay);

        assertTrue(screen() instanceof HelpFragment);
        // innerText gathers the text of every TextView in the help view, which must equal the
        // whole help_text string.
        assertEquals(activity.getString(R.string.help_text), shadowOf(screen().getView()).innerText());
        // The navigation icon is the back arrow on the help screen and returns to the hamburger on
        // Info.
        assertEquals(R.drawable.ic_arrow_back_white_24dp, navigationIcon());
        back();
        assertTrue(screen() instanceof InfoFragment);
        assertEquals("Info", title());
        assertEquals(R.drawable.ic_menu_white_24dp, navigationIcon());
    }

    @Test
    public void emailAndShareRowsStartTheirChoosers() {
        launch();
        openSection(R.id.itemInfo);
        assertEquals("Version 1.1",
                ((TextView) activity.findViewById(R.id.infoTxtVersion)).getText().toString());

        tapView(R.id.infoEmailLay);
        // chosen() unwraps the intent that the chooser offers, so its extras can be read.
        assertArrayEquals(new String[]{"help@formulas.example"},
                chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
        tapView(R.id.infoShareLay);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateRowOpensRatingDialogThatOpensStoreOrSendsFeedback() {
        launch();
        openSection(R.id.itemInfo);
        tapView(R.id.infoRateLay);
        AlertDialog dialog = dialog("RateDialog");
        RatingBar stars = dialog.findViewById(R.id.ratingBar);

        stars.setRating(4);
        // Four stars start the store page at once; the positive button is not pressed.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=software.calvotro.mathformulas",
                store.getDataString());

        // Three stars show the feedback field instead of opening the store.
        stars.setRating(3);
        TextInputLayout feedback = dialog.findViewById(R.id.textInputLayout);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        // new char[351] holds 351 NUL characters, which replace() turns into 351 'a's, enough to
        // raise the field's length error.
        type(dialog, new String(new char[351]).replace('\0', 'a'));
        assertNotNull(feedback.getError());
        type(dialog, "More formulas, please");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent email = chosen();
        // The subject ends with the rating written as a float, 3.0, followed by a closing
        // parenthesis.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("3.0)"));
        assertEquals("More formulas, please", email.getStringExtra(Intent.EXTRA_TEXT));

        tapView(R.id.infoRateLay);
        dialog = dialog("RateDialog");
        // The dialog reopens with the last rating, 3, and the feedback field hidden again.
        assertEquals(3, ((RatingBar) dialog.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.textInputLayout).getVisibility());
    }
}
