package software.calvotro.mathformulas;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import static software.calvotro.mathformulas.Constants.ARG_SECTION_ID;
import static software.calvotro.mathformulas.Constants.ARG_THEMES_ID;

/**
 * Lists the formulas of one theme, or of one collection when the section id is 4, and runs a multi
 * choice mode whose selection is either removed from the collection or handed on to be added to
 * collections.
 */
public class ListFormulasFragment extends Fragment {

    // ID for identification from which section was called fragment (4 is the collection section)
    private static int mSectionID;

    // ID for identification which collection was selected
    private static int mThemesID;

    // count formulas which listed, it require to tune appearance of active/inactive RecyclerView
    private int listFormulasSize;

    // RecyclerView object and setup objects
    private RecyclerView mRVFormulas;
    private ListFormulasAdapter mAdapter;


    // interfaces
    private ActivityState activityState;
    private LFAListener lfaListener;
    private AddFormulasInCollectionsListener addFormulasInCollectionsListener;

    /**
     * Fails fast when the host activity lacks either callback interface, since both are used later
     * without checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityState = (ActivityState) activity;
            addFormulasInCollectionsListener = (AddFormulasInCollectionsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActivityState and AddFormulasInCollectionsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_formulas, null);

        // Without arguments the static ids stay as set by an earlier instance, and loading uses
        // those.
        if (getArguments() != null) {
            mSectionID = getArguments().getInt(ARG_SECTION_ID);
            mThemesID = getArguments().getInt(ARG_THEMES_ID);
        }
        // The listener must exist before loading starts, because the adapter built after the load
        // receives it.
        tuneLFAListener();
        setUpListFormulas(v);

        return v;
    }


    // setup RecyclerView object
    // call async task to read formulas information from DB and setup RecyclerView
    private void setUpListFormulas(View v){
        mRVFormulas = v.findViewById(R.id.rv_formulas);
        mRVFormulas.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRVFormulas.setLayoutManager(layoutManager);
        // set task which loads all formulas by sections
        LoadFormulaTask loadFormulaTask = new LoadFormulaTask();
        loadFormulaTask.execute();
    }

    // setup RecyclerView Adapter and attach him to RecyclerView object after load Formulas complete
    private void createListFormulas(List<Formula> listFormulas) {
        listFormulasSize = listFormulas.size();

        // An empty list only shows a toast and leaves mAdapter null, so the listener callbacks
        // would fail if they ran in that state.
        if (listFormulasSize == 0) {
            String message = getActivity().getResources().getString(R.string.collection_empty);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            // Only the collection section passes the theme id to the adapter, so it can tell which
            // collection the rows belong to.
            if (mSectionID == 4) {
                mAdapter = new ListFormulasAdapter(getActivity(), getFragmentManager(),
                        lfaListener, listFormulas, mThemesID);
            } else {
                mAdapter = new ListFormulasAdapter(getActivity(), getFragmentManager(),
                        lfaListener, listFormulas);
            }

            // repeat active-inactive formulas state which were before
            mAdapter.setBaseMode(getCVFormulaState());
            // set animation
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAdapter);
            // The scale animation wraps the alpha one, so both play when items appear.
            ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
            mRVFormulas.setAdapter(scaleAdapter);
        }
    }

    // set right color for CardView "inactive" objects
    private int[] getCVFormulaState(){
        // One colour per listed formula, all white, with length equal to listFormulasSize; an
        // empty list gives an empty array.
        Resources r = getActivity().getResources();
        int[] cvFormulaStates = new int[listFormulasSize];
        for (int i = 0; i < listFormulasSize; i++){
            cvFormulaStates[i] = r.getColor(R.color.colorWhite);
        }

        return cvFormulaStates;
    }

    // interface to communicate between activity that triggers select mod and this fragment
    // inside activity can be changed with activitystate interface
    private void tuneLFAListener(){
        // Selected items are stored as two parallel lists, where index i of listSectionsID and of
        // listFormulasID describes the same formula.
        lfaListener = new LFAListener() {

            private int collectionID;
            private List<Integer> listFormulasID = new ArrayList<>();
            private List<Integer> listSectionsID = new ArrayList<>();

            @Override
            public void cancelMultiChoiceMode(boolean ifAddFormulas) {
                listSectionsID.clear();
                listFormulasID.clear();
                mAdapter.setBaseMode(getCVFormulaState());
                mAdapter.notifyDataSetChanged();
                // Attaches the plain adapter, so the animation wrappers set up in
                // createListFormulas are dropped after the first cancel.
                mRVFormulas.setAdapter(mAdapter);
                activityState.setBaseState(ifAddFormulas);
            }

            // when finish multi choice mode we must understand whose section was chosen
            // make sure that we have fully information about id's before
            @Override
            public void endMultiChoiceMode() {
                // Builds three parallel arrays from the selection; with nothing selected they are
                // empty and are still passed on.
                int size = listFormulasID.size();

                int[] uniqueID = new int[size];
                int[] sectionID = new int[size];
                int[] formulaID = new int[size];

                for (int i = 0; i < size; i++){
                    // step 1000, 2000, 3000
                    int sectionOffset = listSectionsID.get(i) * 1000;
                    // Packs section and formula into one key, for example section 2 and formula 37
                    // give 2037; keys stay distinct only while formula ids are below 1000.
                    uniqueID[i] = listFormulasID.get(i) + sectionOffset;
                    sectionID[i] = listSectionsID.get(i);
                    formulaID[i] = listFormulasID.get(i);
                }

                // In the collection section the selection is removed from the current collection;
                // in other sections it is offered for adding to collections.
                if (mSectionID == 4){
                    Collection.deleteFormulasFromCollections(getActivity(),
                            collectionID, uniqueID);
                    activityState.updateCollectionAfterDeleteFormulas(mThemesID);
                    cancelMultiChoiceMode(false);
                } else {
                    addFormulasInCollectionsListener.startAddFormulasInCollectionsFragment(uniqueID,
                            sectionID, formulaID);
                    cancelMultiChoiceMode(true);
                }
            }


            @Override
            public void updateFormulaOptions(int howUpdate, int sectionID, int formulaID) {
                switch(howUpdate){
                    // delete from list
                    case 0:
                        // Removing by index while moving forward skips the element that slides
                        // into position i, so a pair that comes right after a removed match is not
                        // checked.
                        for(int i = 0; i < listSectionsID.size(); i++){
                            if(listSectionsID.get(i) == sectionID && listFormulasID.get(i) == formulaID){
                                listSectionsID.remove(i);
                                listFormulasID.remove(i);
                            }
                        }
                        break;
                    // adding to list
                    case 1:
                        listSectionsID.add(sectionID);
                        listFormulasID.add(formulaID);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void setCollectionID(int collectionID) {
                this.collectionID = collectionID;
            }
        };
    }


    /**
     * Maps sections 1 to 3 to their formula tables; any other id gives "none", which names no
     * listed table, so a query on it fails.
     */
    private static String getTableName(int sectionID){
        String tableName;
        switch (sectionID){
            case 1:
                tableName = FormulaListConstants.ALGEBRA_TABLE;
                break;
            case 2:
                tableName = FormulaListConstants.PLANIMETRY_TABLE;
                break;
            case 3:
                tableName = FormulaListConstants.STEREOMETRY_TABLE;
                break;
            default:
                tableName = "none";
                break;
        }
        return tableName;
    }



    // constants
    private static class FormulaListConstants{
        // tables names
        private final static String ALGEBRA_TABLE = "algebra_formulas";
        private final static String PLANIMETRY_TABLE = "planimetry_formulas";
        private final static String STEREOMETRY_TABLE = "stereometry_formulas";
        /**
         * A prefix; the theme id is appended to it to name the table of one collection.
         */
        private final static String COLLECTION_TABLE = "collection_";

    }

    // class to read and load formulas information from DB
    private class LoadFormulaTask extends AsyncTask<Void, Void, Void> {

        private final List<Formula> listFormulas = new ArrayList<>();
        /**
         * Taken on the UI thread when the task is constructed, so the load still has its context
         * when the fragment is detached before the background work runs.
         */
        private final Activity activity = getActivity();
        /**
         * Read when the task is constructed on the UI thread, before background work starts; the
         * string is a column name in the formula tables.
         */
        private String title_name = getActivity().getResources().getString(R.string.title_name);

        @Override
        protected Void doInBackground(Void... params) {
            loadFormulas();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fragment detached while loading has no activity and no list left to fill.
            if (getActivity() != null) {
                createListFormulas(listFormulas);
            }
        }

        // load Formulas
        private void loadFormulas(){
            // get DataBase
            DBHelper dbHelper = new DBHelper(activity);
            // An IOException from creating the database ends the background work, as a
            // SQLException from openDB does, instead of loading from a missing or partial copy.
            try {
                dbHelper.onCreateDB();
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
            try {
                dbHelper.openDB();
            } catch (SQLException sqle) {
                throw sqle;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // get values from DB and create Formula objects
            if (mSectionID != 4) {

                createFormulas(db);

            } else {
                Collection.DBCollectionHelper dbCollectionHelper = new Collection.DBCollectionHelper(activity);
                SQLiteDatabase sqlDB = dbCollectionHelper.getReadableDatabase();
                // Each collection has its own table, named by the prefix plus mThemesID.
                Cursor cursor = sqlDB.query(FormulaListConstants.COLLECTION_TABLE + mThemesID, null, null,
                        null, null, null, null);
                // cursor holds section_id formula_id pairs
                if (cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    do {
                        int section_id = cursor.getInt(cursor.getColumnIndex("section_id"));
                        int formula_id = cursor.getInt(cursor.getColumnIndex("formula_id"));
                        // get value from sections by section_id and formula_id
                        createFormulasForCollection(db, section_id, formula_id);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sqlDB.close();

            }

            // close db and helper
            db.close();
            dbHelper.close();
        }

        // create Formulas from every section except COLLECTION
        private void createFormulas(SQLiteDatabase db) {
            // get current database table_name / table columns / table selection
            String table_name = getTableName(mSectionID);
            // The title column name comes from a resource string, so the column read can change
            // with that resource.
            String columns[] = {BaseColumns._ID,
                    "image",
                    "themes_id",
                    title_name};
            String selection = "themes_id" + " = ?";
            String selectionArgs[] = {String.valueOf(mThemesID)};
            // create Cursor
            Cursor c = db.query(table_name, columns, selection, selectionArgs,
                    null, null, null);

            // move to first position and begin extracting data from DB; a theme with no formulas
            // leaves the list empty
            if (c.getCount() >= 1) {
                c.moveToFirst();
                do {
                    int formulaID = c.getInt(c.getColumnIndex(BaseColumns._ID));
                    String titleFormula = c.getString(c.getColumnIndex(title_name));
                    String image = c.getString(c.getColumnIndex("image"));
                    // Turns the stored image name into a drawable id; a name with no matching
                    // drawable gives 0.
                    int formulaSrcImg = activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
                    listFormulas.add(new Formula(mSectionID, formulaID, titleFormula, formulaSrcImg));
                } while (c.moveToNext());
            }
            // close Cursor
            c.close();
        }

        // create Formulas from COLLECTION section
        private void createFormulasForCollection(SQLiteDatabase db, int sectionID, int formulaID){
            // get current database table_name / table columns / table selection
            String table_name = getTableName(sectionID);
            String columns[] = {BaseColumns._ID,
                    "image",
                    "themes_id",
                    title_name};
            String selection = BaseColumns._ID + " = ?";
            String selectionArgs[] = {String.valueOf(formulaID)};
            // create Cursor
            Cursor c = db.query(table_name, columns, selection, selectionArgs,
                    null, null, null);
            // move to first position - there must be just one formula row
            c.moveToFirst();
            String titleFormula = c.getString(c.getColumnIndex(title_name));
            String image = c.getString(c.getColumnIndex("image"));
            int formulaSrcImg = activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
            listFormulas.add(new Formula(sectionID, formulaID, titleFormula, formulaSrcImg));
            // close Cursor
            c.close();
        }
    }

}
