/*
 * Shows one formula's title, image and HTML description inside an animated card. onCreateView
 * reads the section and formula ids from the arguments, then starts LoadFormulaDetailTask. The
 * task queries the section's table on a background thread and hands the three values back to the
 * views on the UI thread. It reads the fragment's ids and its txtDetail field, so all three must
 * be set before execute is called, as onCreateView does.
 */
package software.calvotro.mathformulas;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import static software.calvotro.mathformulas.Constants.ARG_FORMULA_ID;
import static software.calvotro.mathformulas.Constants.ARG_SECTION_ID;

// Фрагмент формулы из разделов алгебры, планиметрии и стереометрии
public class FormulaDetailFragment extends Fragment {
    /**
     * Section number from the arguments; 1, 2 or 3 picks the algebra, planimetry or stereometry
     * table in getTableName.
     */
    private int sectionID;
    /**
     * 1-based row number of the formula in the section table; loadDetailFormula subtracts one to
     * get the cursor position.
     */
    private int formulaID;
    /**
     * Kept as a field so the task's createListDetail can fill it after loading.
     */
    private TextView txtDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.formula_detail, null);
        startAnim(v);

        // Without arguments both ids keep their default value of 0.
        if (getArguments() != null) {
            sectionID = getArguments().getInt(ARG_SECTION_ID);
            formulaID = getArguments().getInt(ARG_FORMULA_ID);
        }
        // Runs after the ids are read, since the task uses them in doInBackground.
        createFormulaDetail(v);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already added by the activity or other fragments, so only this fragment's
        // menu remains.
        menu.clear();
        inflater.inflate(R.menu.formula_detail_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Анимация всплывания
    private void startAnim(View v) {
        CardView cv = v.findViewById(R.id.main_content_detail);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.detail_fragment_in);
        cv.startAnimation(anim);
    }

    // Метод, запускающий аснихронный поток для создания детального описания формулы
    private void createFormulaDetail(View v) {
        txtDetail = v.findViewById(R.id.txt_detail);
        TextView detail_formula_title = v.findViewById(R.id.detail_formula_title);
        ImageView detail_formula = v.findViewById(R.id.detail_formula);

        // The task keeps the title and image views; the description view is reached through
        // txtDetail.
        LoadFormulaDetailTask loadFormulaDetailTask = new LoadFormulaDetailTask(detail_formula_title, detail_formula);
        loadFormulaDetailTask.execute();
    }

    private class LoadFormulaDetailTask extends AsyncTask<Void, Void, Void> {

        private TextView txtView_df_title;
        private ImageView img_df;
        /**
         * Taken on the UI thread when the task is built, so the load still has its context when
         * the fragment is detached before the background work runs.
         */
        private final Activity activity = FormulaDetailFragment.this.getActivity();

        /**
         * Results written by doInBackground and read by onPostExecute; AsyncTask runs the latter
         * on the UI thread after the former finishes.
         */
        private String titleFormula;
        private int formulaSrcImg;
        private String detailFormula;

        /**
         * Column names for the title and description, read from string resources when the task is
         * built on the UI thread.
         */
        private String title_name;
        private String detail_name;

        public LoadFormulaDetailTask(TextView detail_formula_title, ImageView detail_formula) {
            this.txtView_df_title = detail_formula_title;
            this.img_df = detail_formula;

            Resources r = FormulaDetailFragment.this.getActivity().getResources();
            title_name = r.getString(R.string.title_name);
            detail_name = r.getString(R.string.detail_name);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadDetailFormula();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Views are updated here rather than in doInBackground because views may only be
            // touched on the UI thread.
            txtView_df_title.setText(titleFormula);
            img_df.setImageResource(formulaSrcImg);
            createListDetail(detailFormula);
        }

        // Получаем название, изображение и детальное описание формулы
        private void loadDetailFormula() {
            DBHelper dbHelper = new DBHelper(activity);
            try {
                dbHelper.onCreateDB();
            } catch (IOException ioe) {
                // Ends the background work, as a SQLException from openDB does, instead of
                // reading a missing or partial copy.
                throw new RuntimeException(ioe);
            }
            try {
                // A SQLException from openDB is rethrown unchanged, which ends the background
                // work.
                dbHelper.openDB();
            }catch (SQLException sqle){
                throw sqle;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Reads every row and column of the section's table with no filter or ordering, so the
            // order of the returned rows decides which formula sits at each position.
            Cursor c = db.query(getTableName(), null, null, null, null, null, null);
            // For example, formulaID 3 maps to cursor position 2.
            int position = FormulaDetailFragment.this.formulaID-1;
            c.moveToPosition(position);
            titleFormula = c.getString(c.getColumnIndex(title_name));
            String image = c.getString(c.getColumnIndex("image"));
            // The image column holds a drawable resource name; getIdentifier turns it into the id
            // that onPostExecute passes to setImageResource.
            formulaSrcImg = activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
            detailFormula = c.getString(c.getColumnIndex(detail_name));

            // Closed in order: cursor, then database, then helper.
            c.close();
            db.close();
            dbHelper.close();
        }

        // Выводим детальное описание
        private void createListDetail(String detailText) {
            // A null description leaves the text view as inflated.
            if (detailText != null) {
                // toString drops the spans produced by Html.fromHtml, so the tags are removed and
                // only plain text is shown.
                FormulaDetailFragment.this.txtDetail.setText(Html.fromHtml(detailText).toString());
            }
        }

        private String getTableName() {
            String name;
            // Any id other than 1, 2 or 3 yields the table name none.
            switch (FormulaDetailFragment.this.sectionID) {
                case 1:
                    name = "algebra_formulas";
                    break;
                case 2:
                    name = "planimetry_formulas";
                    break;
                case 3:
                    name = "stereometry_formulas";
                    break;
                default:
                    name = "none";
            }
            return name;
        }
    }
}
