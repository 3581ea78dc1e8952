package software.calvotro.mathformulas;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static software.calvotro.mathformulas.Constants.ARG_SECTION_ID;

// fragment for create and view theme list
public class ListThemesFragment extends Fragment{

    // ID for identification from which section was called fragment (4 is the collection section)
    private static int sectionID;

    // The tables' name whose data is needed
    private static String table_name;

    // RecyclerView object
    private RecyclerView mRVThemes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_themes, null);

        if (getArguments() != null) {
            // Both fields are static and shared; without arguments the values from the last
            // instance are used.
            sectionID = getArguments().getInt(ARG_SECTION_ID);
            table_name = getTableName();
        }
        setUpListThemes(v);

        return v;
    }

    // setup RecyclerView object
    // call async task to read theme information from DB and setup RecyclerView
    private void setUpListThemes(View v){
        mRVThemes = v.findViewById(R.id.rv_themes);
        mRVThemes.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRVThemes.setLayoutManager(layoutManager);
        // set task which loads all theme by sections
        LoadThemesTask themesTask = new LoadThemesTask();
        themesTask.execute();

    }

    // setup RecyclerView Adapter and attach him to RecyclerView object after load Themes complete
    private void createListThemes(List<Theme> listThemes, boolean isCollection){
        // isCollection comes from the loaded data, not from the section id, so a collection
        // section with no active rows shows as a plain list.
        RecyclerView.Adapter adapter = new ListThemesAdapter(getActivity(), getFragmentManager() ,
                listThemes, sectionID, isCollection);
        mRVThemes.setAdapter(adapter);
    }

    // class to read and load Themes information from DB
    private class LoadThemesTask extends AsyncTask<Void, Void, Void>{

        private boolean isCollection = false;
        private List<Theme> listThemes = new ArrayList<>();
        /**
         * Taken on the UI thread when the task is constructed, so the load still has its context
         * when the fragment is detached before the background work runs.
         */
        private final Activity activity = getActivity();

        @Override
        protected Void doInBackground(Void... params) {
            listThemes = loadThemes(getDBHelper());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            createListThemes(listThemes, isCollection);
        }

        // load themes from DB
        private List<Theme> loadThemes(SQLiteOpenHelper dbHelper){
            // open DataBase
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = db.query(table_name, null, null, null, null, null, null);
            if(c.getCount() > 0){
                c.moveToFirst();
                String table_themes = activity.getResources().getString(R.string.themes_name);
                do {
                    // In the collection section only rows with is_active equal to 1 are listed, so
                    // an inactive collection is hidden but its _id is kept.
                    if (sectionID != 4){
                        listThemes.add(new Theme(c.getString(c.getColumnIndex(table_themes)),
                                -1));
                    } else if (sectionID == 4
                            && c.getInt(c.getColumnIndex("is_active")) == 1){
                        listThemes.add(new Theme(c.getString(c.getColumnIndex("collection_name")),
                                c.getInt(c.getColumnIndex("_id"))));
                        isCollection = true;
                    }
                } while (c.moveToNext());
            }
            // close cursor, db and dbHelper
            c.close();
            // The database and helper are closed here, so the helper returned by getDBHelper is
            // used for one load only.
            db.close();
            dbHelper.close();

            return listThemes;
        }

        // get helper for the formulas DB or the collections DB
        private SQLiteOpenHelper getDBHelper(){
            SQLiteOpenHelper helper;

            if (sectionID != 4){
                DBHelper dbHelper = new DBHelper(activity);
                helper = dbHelper;
                try {
                    // An IOException from creating the database ends the background work, as a
                    // SQLException from openDB does, instead of loading from a partial copy.
                    dbHelper.onCreateDB();
                } catch (IOException ioe) {
                    throw new RuntimeException(ioe);
                }
                try {
                    dbHelper.openDB();
                } catch (SQLException sqle) {
                    throw sqle;
                }
            } else {
                helper = new Collection.DBCollectionHelper(activity);
            }

            return helper;
        }
    }

    /**
     * Reads the static sectionID, so the result reflects whichever instance set it last; unknown
     * ids give "none".
     */
    public static String getTableName(){
        String tableName;
        switch (sectionID){
            case 1:
                tableName = ThemesListConstants.ALGEBRA_TABLE;
                break;
            case 2:
                tableName = ThemesListConstants.PLANIMETRY_TABLE;
                break;
            case 3:
                tableName = ThemesListConstants.STEREOMETRY_TABLE;
                break;
            case 4:
                tableName = ThemesListConstants.COLLECTION_TABLE;
                break;
            default:
                tableName = "none";
                break;
        }
        return tableName;
    }



    // constants
    private static class ThemesListConstants{
        private final static String ALGEBRA_TABLE = "algebra_themes";
        private final static String PLANIMETRY_TABLE = "planimetry_themes";
        private final static String STEREOMETRY_TABLE = "stereometry_themes";
        private final static String COLLECTION_TABLE = "table_collection_name";
    }
}
