/*
 * Drives MainActivity under Robolectric as a user would: launches it, opens sections from the
 * drawer, taps rows, cards, toolbar and popup menus, and reads what the screen shows.
 */
package software.calvotro.mathformulas;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses share the controller and activity fields, which stay null until a test calls
 * launch().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Kept so that launch() can destroy the previous activity and recreate() can rebuild the
     * current one.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void runTasksInline() {
        // The app's AsyncTasks then read the databases in step with the taps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Glide keeps one instance per process; calling its tearDown by reflection after each test
     * keeps that instance from carrying over into the next test.
     */
    @After
    public void tearDownGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Launches MainActivity, stopping the one launched before. */
    protected void launch() {
        if (controller != null) {
            // The earlier activity is taken down before the next launch; the stored preferences
            // and databases stay, so a second launch in the same test sees what the first one
            // left.
            controller.pause().stop().destroy();
        }
        // setup() runs create, start, resume and makes the window visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Recreates MainActivity as a rotation does, restoring its saved state. */
    protected void recreate() {
        controller.recreate();
        // recreate() replaces the activity instance, so the field must be read again or it would
        // point at the destroyed one.
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Moves the paused main looper's clock 500 ms ahead, running every task due in that span;
        // a task posted with a longer delay is still pending afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    protected String title() {
        return toolbar().getTitle().toString();
    }

    protected int navigationIcon() {
        // Robolectric records the resource id a drawable was created from, so tests compare icons
        // by their drawable ids.
        return shadowOf(toolbar().getNavigationIcon()).getCreatedFromResId();
    }

    protected List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < toolbar().getMenu().size(); i++) {
            titles.add(toolbar().getMenu().getItem(i).getTitle().toString());
        }
        return titles;
    }

    protected void openSection(int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.navigationView);
        // performIdentifierAction runs the drawer item's action without opening the drawer.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps the toolbar's navigation button: the hamburger or the back arrow. */
    protected void tapNavigationButton() {
        // Every ImageButton child of the toolbar is clicked, so this relies on the navigation
        // button being the only one.
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) {
                toolbar().getChildAt(i).performClick();
            }
        }
        idle();
    }

    protected void tapMenu(int itemId) {
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected void tapView(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    protected View row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking for a row off screen throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void tap(int listId, int position, int viewId) {
        row(listId, position).findViewById(viewId).performClick();
        idle();
    }

    protected void longPress(int listId, int position) {
        // The long press always goes to formulaRlay, so this works only on formula lists.
        row(listId, position).findViewById(R.id.formulaRlay).performLongClick();
        idle();
    }

    protected void popup(int listId, int position, int buttonId, int itemId) {
        tap(listId, position, buttonId);
        // Robolectric keeps the last popup menu shown, which is the one the tap on the row's
        // button just opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The texts of the laid-out rows of a list, read from the given view of each row. */
    protected List<String> texts(int listId, int textId) {
        // Only rows laid out as children are read, so rows off screen are missing from the result.
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected AlertDialog dialog(String tag) {
        // Finds the DialogFragment by its tag; the cast requires its dialog to be an AlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    protected static void type(AlertDialog dialog, String text) {
        ((TextInputLayout) dialog.findViewById(R.id.textInputLayout)).getEditText().setText(text);
    }

    protected void createCollection(String name) {
        // The current screen's toolbar must offer the create item.
        tapMenu(R.id.item_create_collection);
        AlertDialog dialog = dialog("CollectionDialogs");
        type(dialog, name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The intent that the last started chooser offers. */
    protected Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started activity, here a chooser whose EXTRA_INTENT holds the real request.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
