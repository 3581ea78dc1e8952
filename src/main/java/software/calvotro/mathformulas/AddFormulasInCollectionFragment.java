/*
 * Shows a checklist of the active collections and, when the done item is pressed, adds the
 * formulas given through setID to every ticked collection. onCreateView starts
 * LoadListCollections, which reads the collection rows off the main thread; its onPostExecute then
 * builds the adapter and attaches it to the list. The adapter keeps the ticked collection IDs and
 * sets the shared mIsChecked flag, which the menu handler reads. setID must be called before the
 * done item is used, because the menu handler passes the stored arrays on unchanged.
 */
package software.calvotro.mathformulas;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddFormulasInCollectionFragment extends Fragment {

    private RecyclerView rvListCollections;
    private ListCollectionsAdapter mAdapter;

    /**
     * Parallel arrays: index k of each describes one formula, and
     * Collection.addFormulasInCollections pairs them by that position.
     */
    private int[] uniqueID;
    private int[] sectionID;
    private int[] formulaID;

    /**
     * True while at least one collection is ticked; the adapter's listener sets and clears it, and
     * the done item reads it.
     */
    private boolean mIsChecked = false;

    public AddFormulasInCollectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked and the done item never appears.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.dialog_add_formula,null);
        setUpListCollections(v);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the activity already placed, so only this fragment's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.add_formulas_in_collection_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.item_done_add_formulas_in_collection:
                if (mIsChecked){
                    // mIsChecked can only be true after a box was ticked, and ticking needs the
                    // adapter, so mAdapter is set by now.
                    int[] collectionID = mAdapter.getCollectionID();
                    // Collection skips formulas a collection already holds, so pressing done twice
                    // does not store them twice.
                    Collection.addFormulasInCollections(getActivity(), collectionID, uniqueID, sectionID, formulaID);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_formulas_done), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.add_formulas_choose), Toast.LENGTH_LONG).show();
                }
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Builds a one-element uniqueID from index 0 only, by the same rule as Formula: section 3 and
     * formula 12 give 3012.
     */
    public void setID(int[] sectionID, int[] formulaID) {
        int num_formulas = 1;
        this.uniqueID = new int[num_formulas];
        uniqueID[0] = sectionID[0] * 1000 + formulaID[0];
        this.sectionID = sectionID;
        this.formulaID = formulaID;
    }

    /**
     * All three arrays must have the same length, since Collection reads sectionID[k] and
     * formulaID[k] for each uniqueID[k].
     */
    public void setID(int[] uniqueID, int[] sectionID, int[] formulaID) {
        this.uniqueID = uniqueID;
        this.sectionID = sectionID;
        this.formulaID = formulaID;
    }

    private void setUpListCollections(View view) {
        rvListCollections = view.findViewById(R.id.rv_list_collections);
        rvListCollections.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvListCollections.setLayoutManager(layoutManager);

        // The query runs on a background thread, so the adapter and mAdapter exist only after
        // onPostExecute has run.
        LoadListCollections loadListCollections = new LoadListCollections();
        loadListCollections.execute();
    }

    private void createListCollections(List<ListCollections> listCollections) {
        mAdapter = new ListCollectionsAdapter(listCollections);
        rvListCollections.setAdapter(mAdapter);
    }

    private class ListCollectionsAdapter extends RecyclerView.Adapter<ListCollectionsAdapter.ListCollectionsHolder> {
        private List<ListCollections> listCollections;
        /**
         * IDs of the ticked collections in the order they were ticked; bind restores each box's
         * tick from this list.
         */
        private List<Integer> listCollectionID;

        public ListCollectionsAdapter(List<ListCollections> listCollections) {
            this.listCollections = listCollections;
            listCollectionID = new ArrayList<Integer>();
        }

        @Override
        public ListCollectionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_collection_checkbox, parent, false);
            return new ListCollectionsHolder(v);
        }

        @Override
        public void onBindViewHolder(ListCollectionsHolder holder, final int position) {
            holder.checkboxListCollections.setText(listCollections.get(position).collectionName);
            // A recycled holder shows the tick of the collection it now holds; the old listener is
            // dropped first, so that change is not reported.
            holder.checkboxListCollections.setOnCheckedChangeListener(null);
            holder.checkboxListCollections.setChecked(listCollectionID.contains(listCollections.get(position).collectionID));

            holder.checkboxListCollections.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mIsChecked = true;
                        listCollectionID.add(listCollections.get(position).collectionID);
                    }else {
                        // The ID was added when this box was ticked, as each bind shows the tick
                        // of its own collection.
                        int p = listCollectionID.indexOf(listCollections.get(position).collectionID);
                        // p is an int, so this drops the entry by position; passing the boxed ID
                        // instead would remove the matching value.
                        listCollectionID.remove(p);
                    }
                    // Clears the flag once the last tick is removed, so done again asks the user
                    // to choose.
                    if (listCollectionID.isEmpty()) {
                        mIsChecked = false;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listCollections.size();
        }

        public class ListCollectionsHolder extends RecyclerView.ViewHolder {

            CheckBox checkboxListCollections;

            public ListCollectionsHolder(View itemView) {
                super(itemView);

                checkboxListCollections = itemView.findViewById(R.id.list_collections_checkbox);
            }
        }

        /**
         * Copies the ticked IDs in tick order; with none ticked the array has length 0.
         */
        public int[] getCollectionID() {
            int[] collectionID = new int[listCollectionID.size()];
            for (int i = 0; i< listCollectionID.size(); i ++) {
                collectionID[i] = listCollectionID.get(i);
            }
            return collectionID;
        }
    }

    private class LoadListCollections extends AsyncTask<Void,Void,Void> {

        private List<ListCollections> listCollections;

        public LoadListCollections() {
            listCollections = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadCollections();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            createListCollections(listCollections);
        }

        private void loadCollections() {
            // Selection arguments are strings; "1" matches the is_active value of 1 that
            // Collection writes for live collections.
            final String IS_ACTIVE_YES = "1";

            final String COLLECTION_NAME_TABLE = "table_collection_name";
            final String IS_ACTIVE_TAG = "is_active = ?";
            final String NAME = "collection_name";
            final String ID = "_id";

            Collection.DBCollectionHelper dbHelper = new Collection.DBCollectionHelper(getActivity());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String[] selectionArgs = {IS_ACTIVE_YES};
            Cursor c = db.query(COLLECTION_NAME_TABLE, null, IS_ACTIVE_TAG, selectionArgs, null, null, null);

            // The count check keeps the do-while from reading the first row of an empty cursor.
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    listCollections.add(new ListCollections(
                            c.getString(c.getColumnIndex(NAME)),
                            c.getInt(c.getColumnIndex(ID))
                    ));
                }while (c.moveToNext());
            }
            c.close();
            db.close();
            dbHelper.close();
        }
    }

    /**
     * One row of the name table: the shown name and its _id, which is the suffix of that
     * collection's table.
     */
    private class ListCollections {
        private String collectionName;
        private int collectionID;

        public ListCollections(String collectionName, int collectionID) {
            this.collectionName = collectionName;
            this.collectionID = collectionID;
        }
    }
}
