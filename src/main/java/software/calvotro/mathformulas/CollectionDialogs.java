/*
 * Asks for a collection name, either to create a collection or to rename one, depending on the
 * type set by setTypeOfDialog. The type, title and button text are static, so they are shared by
 * all instances and outlive a recreated dialog. Callers set the type and then either the rename
 * parameters or the create listener before showing it. The positive button starts disabled and is
 * switched from outside through setPositiveBtnEnabled; on confirm the name goes to Collection and
 * the matching listener is told.
 */
package software.calvotro.mathformulas;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import static software.calvotro.mathformulas.Constants.ARG_THEMES_ID;
import static software.calvotro.mathformulas.Constants.CREATE_COLLECTION_DIALOG;
import static software.calvotro.mathformulas.Constants.RENAME_COLLECTION_DIALOG;

public class CollectionDialogs extends DialogFragment {

    /**
     * Static, so a dialog recreated by the framework keeps the last type set, and a new
     * setTypeOfDialog call changes it for every instance.
     */
    private static int mTypeDialog;
    private int mCollectionID;
    private int mPosition;
    /**
     * Filled by selectTypeOfDialog just before onCreateDialog uses them.
     */
    private static String title;
    private static String positiveAnswer;

    /**
     * Static so setPositiveBtnEnabled can reach the button of the most recently created dialog;
     * cleared when that dialog is dismissed.
     */
    private static Button positiveButton;

    private RenameDialogListener mRenameDialogListener;
    private CreateNewCollectionListener createNewCollectionListener;

    public CollectionDialogs() {
    }

    public void setTypeOfDialog(int typeDialog) {
        mTypeDialog = typeDialog;
    }

    public void setCollectionParameters(RenameDialogListener renameDialogListener, int collectionID, int position) {
        mRenameDialogListener = renameDialogListener;
        mCollectionID = collectionID;
        mPosition = position;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the framework, as after a rotation: the collection id comes back from the
        // bundle, and the activity rebuilds the collection list in place of the lost listeners.
        if (savedInstanceState != null) {
            mCollectionID = savedInstanceState.getInt(ARG_THEMES_ID);
            // The host activity must implement ThemeListener, or this cast fails on recreation.
            final ThemeListener themeListener = (ThemeListener) getActivity();
            mRenameDialogListener = (name, position) -> themeListener.changeThemeAdapter();
            createNewCollectionListener = themeListener::changeThemeAdapter;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CollectionDialogTheme);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Must run before setTitle, since it fills title and positiveAnswer; any type other than
        // the two keeps the earlier strings.
        selectTypeOfDialog(inflater.getContext());
        builder.setTitle(title);
        View view = inflater.inflate(R.layout.dialog_collection,null);

        final TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayout);

        textInputLayout.getEditText().addTextChangedListener(new CharacterCountErrorWatcher(textInputLayout, 0, 45));

        builder.setView(view)
                .setPositiveButton(positiveAnswer, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String collectionName = textInputLayout.getEditText().getText().toString();
                        switch (mTypeDialog) {
                            case CREATE_COLLECTION_DIALOG:
                                Collection.onCreateCollection(getActivity(), collectionName);
                                // The create listener is told only when the saved last table is 4;
                                // otherwise the collection is stored without a callback.
                                if (AppsPrefs.getLastTable(getActivity()) == 4) {
                                    createNewCollectionListener.createNewCollectionListener();
                                }
                                break;
                            case RENAME_COLLECTION_DIALOG:
                                Collection.renameCollection(getActivity(), collectionName, mCollectionID);
                                // The position lets the listener update that one row with the new
                                // name.
                                mRenameDialogListener.updateListUnderRename(collectionName, mPosition);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onDismiss(dialog);
                    }
                });

        final AlertDialog dialog = builder.create();
        // Outside taps do not close it, so only the two buttons end the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Shown here because an AlertDialog builds its buttons only then; getButton before that
        // returns null.
        dialog.show();

        positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Disabled until setPositiveBtnEnabled(true) is called.
        positiveButton.setEnabled(false);

        return dialog;
    }

    /**
     * Does nothing when no dialog currently holds the button.
     */
    public static void setPositiveBtnEnabled(boolean isEnabled) {
        if(positiveButton != null) {
            positiveButton.setEnabled(isEnabled);
        }
    }

    protected void setCreateNewCollectionListener(CreateNewCollectionListener createNewCollectionListener) {
        this.createNewCollectionListener = createNewCollectionListener;
    }

    private void selectTypeOfDialog(Context ctx) {
        Resources r = ctx.getResources();
        switch (mTypeDialog) {
            case CREATE_COLLECTION_DIALOG:
                title = r.getString(R.string.create_collection_title);
                positiveAnswer = r.getString(R.string.create_collection_positive);
                break;
            case RENAME_COLLECTION_DIALOG:
                title = r.getString(R.string.rename_collection_title);
                positiveAnswer = r.getString(R.string.rename_collection_positive);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is kept; the recreated rename listener ignores the position, so it is not
        // saved.
        outState.putInt(ARG_THEMES_ID, mCollectionID);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets go of this dialog's button; a dialog recreated meanwhile keeps its own.
        if (positiveButton == ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)) {
            positiveButton = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
