/*
 * Binds a list of formulas to cards in a RecyclerView and runs a multi-select mode. A normal tap
 * opens the formula through FormulaListener; a long press enters selection mode, after which taps
 * toggle cards, and each change is reported to the LFAListener. Per-card background colours live
 * in cvFormulaStates and selection flags in isFormulaSelected, both indexed by adapter position,
 * so a recycled view gets its colour back when rebound. When collectionID is set, the card's
 * popup menu offers deletion from that collection instead of adding to one. setBaseMode must be
 * called before the first bind, because binding reads cvFormulaStates.
 */
package software.calvotro.mathformulas;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

// Класс адаптера для RecyclerView списка формул
public class ListFormulasAdapter extends RecyclerView.Adapter<ListFormulasAdapter.FormulasViewHolder> {

    private Context mContext;
    private FragmentManager mFragmentManager;

    /**
     * Background colour per position, supplied by setBaseMode and updated as cards are selected;
     * it must hold at least one entry per formula.
     */
    private int[] cvFormulaStates;
    /**
     * True while selection mode is on; it turns taps into toggles and stops the popup menus from
     * showing.
     */
    private boolean isFormulaLongClick = false;
    /**
     * Sized to the list when the adapter is built; entry i is true while card i is selected.
     */
    private boolean[] isFormulaSelected;
    private Resources resources;

    /**
     * Count of selected cards; selection mode ends when deselection brings it back to 0.
     */
    private int numSelectedFormulas = 0;

    private LFAListener lfaListener;
    private List<Formula> listFormulas;
    /**
     * -1 means the list is not a collection; a value of 0 or more is passed to LFAListener and to
     * the collection calls.
     */
    private int collectionID = -1;

    private FormulaListener mCallback;
    private AddFormulasInCollectionsListener addFormulasInCollectionsListener;

    /**
     * Builds an adapter for a plain section list, so collectionID stays -1.
     */
    public ListFormulasAdapter(Context context, FragmentManager fm, LFAListener lfaListener, List<Formula> formulas) {
        mContext = context;
        mFragmentManager = fm;
        this.lfaListener = lfaListener;
        this.listFormulas = formulas;

        // The context must be an activity that implements both callback interfaces; otherwise
        // construction fails with a ClassCastException.
        try {
            mCallback = (FormulaListener) mContext;
            addFormulasInCollectionsListener = (AddFormulasInCollectionsListener) mContext;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement FormulaListener and AddFormulasInCollectionsListener");
        }

        resources = mContext.getResources();
        // getItemCount reads listFormulas, so listFormulas must be assigned before this line.
        isFormulaSelected = new boolean[getItemCount()];

        for (int i = 0; i < isFormulaSelected.length; i++) {
            isFormulaSelected[i] = false;
        }
    }

    /**
     * Same as the first constructor, but for a collection, which enables the collection popup menu
     * and setCollectionID.
     */
    public ListFormulasAdapter(Context context, FragmentManager fm, LFAListener lfaListener, List<Formula> formulas, int collectionID) {
        mContext = context;
        mFragmentManager = fm;
        this.lfaListener = lfaListener;
        this.listFormulas = formulas;
        this.collectionID = collectionID;

        try {
            mCallback = (FormulaListener) mContext;
            addFormulasInCollectionsListener = (AddFormulasInCollectionsListener) mContext;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement FormulaListener and AddFormulasInCollectionsListener");
        }

        resources = mContext.getResources();
        isFormulaSelected = new boolean[getItemCount()];

        for (int i = 0; i < isFormulaSelected.length; i++) {
            isFormulaSelected[i] = false;
        }
    }

    // Вывод изначального списка
    public void setBaseMode(int[] formulaStates) {
        // Replaces the colour array and leaves selection mode with nothing selected; it notifies
        // neither the adapter nor the listener, so views change only when they are rebound.
        this.cvFormulaStates = formulaStates;
        isFormulaLongClick = false;
        numSelectedFormulas = 0;
        for (int i = 0; i < isFormulaSelected.length; i++) {
            isFormulaSelected[i] = false;
        }
    }

    @Override
    public FormulasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_formula, parent, false);
        return new FormulasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FormulasViewHolder holder, final int position) {
        holder.formulaTitle.setText(listFormulas.get(position).titleFormula);

        // The colour comes from cvFormulaStates rather than isFormulaSelected, so a recycled view
        // shows whatever colour is stored for this position.
        setCVFormulaStates(holder, position);

        // Listeners are set on every bind and capture this bind's position, replacing the ones
        // left from the view's previous item.
        setFormulaRlayListener(holder, position);
        setBtnMenuFormulaListener(holder, position);

        // Загрузка изображения формулы
        Glide.with(mContext)
                .load(listFormulas.get(position).formulaSrcImg)
                .fitCenter().into(holder.formulaImg);
    }

    @Override
    public int getItemCount() {
        return listFormulas.size();
    }

    private void setCVFormulaStates(FormulasViewHolder holder, final int position) {
        holder.formulaRlay.setBackgroundColor(cvFormulaStates[position]);
    }

    // Вешаем обработчики нажатий и длинных нажатий
    private void setFormulaRlayListener(final FormulasViewHolder holder, final int position) {
        holder.formulaRlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a tap toggles the card instead of opening the formula.
                if (isFormulaLongClick) {
                    toggleFormulaSelection(holder, position);
                } else {
                    mCallback.onFormulaClick(listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);
                }
            }
        });

        holder.formulaRlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the first long press starts selection mode; later ones return false, so the
                // press is not consumed and the framework delivers it as a tap, which toggles the
                // card.
                if (!isFormulaLongClick) {
                    isFormulaLongClick = true;
                } else {
                    return false;
                }


                // The long-pressed card becomes the first selected one, so the count goes from 0
                // to 1.
                numSelectedFormulas++;

                cvFormulaStates[position] = resources.getColor(R.color.colorLightPrimary);
                holder.formulaRlay.setBackgroundColor(cvFormulaStates[position]);
                isFormulaSelected[position] = true;

                // Reported only for collection lists, and before the selection calls below.
                if (collectionID > -1) {
                    lfaListener.setCollectionID(collectionID);
                }

                // The first argument is 1 for a newly selected card and 0 for a deselected one.
                lfaListener.updateFormulaOptions(1, listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);
                mCallback.onFormulaLongClick(lfaListener);


                return true;
            }
        });
    }

    private void setBtnMenuFormulaListener(final FormulasViewHolder holder, final int position) {
        holder.btnMenuFormula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu formulaMenu = new PopupMenu(mContext, holder.btnMenuFormula);
                // Collection lists get a menu with info and delete; section lists get info and
                // add-to-collection.
                if (collectionID > -1) {
                    formulaMenu.getMenuInflater().inflate(R.menu.formula_menu_collection, formulaMenu.getMenu());
                    // In selection mode the menu is inflated but never shown, so the button does
                    // nothing.
                    if (!isFormulaLongClick) {
                        formulaMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.formulaInfo:
                                        mCallback.onFormulaClick(listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);
                                        break;
                                    case R.id.formulaDelete:
                                        // Removes the formula, by its uniqueID, from the
                                        // collection with collectionID, then asks the host to
                                        // rebuild that collection's list.
                                        Collection.deleteFormulasFromCollections(mContext, collectionID, new int[]{listFormulas.get(position).uniqueID});
                                        mCallback.changeFormulaAdapter(collectionID);
                                        break;
                                }
                                return true;
                            }
                        });
                        formulaMenu.show();
                    }
                } else {
                    formulaMenu.getMenuInflater().inflate(R.menu.formula_menu, formulaMenu.getMenu());
                    if (!isFormulaLongClick) {
                        formulaMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.formulaInfo:
                                        mCallback.onFormulaClick(listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);
                                        break;
                                    case R.id.formulaCollection:
                                        // Each id goes in its own one-element array, with matching
                                        // indices across the three arrays.
                                        addFormulasInCollectionsListener.startAddFormulasInCollectionsFragment(new int[]{listFormulas.get(position).uniqueID},
                                                new int[]{listFormulas.get(position).sectionID},
                                                new int[]{listFormulas.get(position).formulaID});
                                        break;
                                }
                                return true;
                            }
                        });
                        formulaMenu.show();
                    }
                }

            }
        });
    }

    /**
     * Toggles one card in selection mode. For example, with two cards selected, deselecting both
     * takes the count from 2 to 1 to 0; the second deselection ends the mode and calls
     * cancelMultiChoiceMode(false).
     */
    private void toggleFormulaSelection(FormulasViewHolder holder, int position) {

        if (isFormulaSelected[position]) {
            // Deselected cards go back to white, and that colour is stored too, so rebinding keeps
            // it.
            cvFormulaStates[position] = resources.getColor(R.color.colorWhite);
            holder.formulaRlay.setBackgroundColor(cvFormulaStates[position]);
            isFormulaSelected[position] = false;

            numSelectedFormulas--;

            lfaListener.updateFormulaOptions(0, listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);

            // Selection mode ends only when no card is left selected.
            if (numSelectedFormulas == 0) {
                isFormulaLongClick = false;
                lfaListener.cancelMultiChoiceMode(false);
            }
        } else {
            cvFormulaStates[position] = resources.getColor(R.color.colorLightPrimary);
            holder.formulaRlay.setBackgroundColor(cvFormulaStates[position]);
            isFormulaSelected[position] = true;

            numSelectedFormulas++;

            lfaListener.updateFormulaOptions(1, listFormulas.get(position).sectionID, listFormulas.get(position).formulaID);
        }
    }

    /**
     * Holds the title, clickable layout, image and menu button of one card, looked up once for
     * each created view.
     */
    public static class FormulasViewHolder extends RecyclerView.ViewHolder {
        TextView formulaTitle;
        RelativeLayout formulaRlay;
        ImageView formulaImg;
        ImageButton btnMenuFormula;

        public FormulasViewHolder(View itemView) {
            super(itemView);
            formulaTitle = itemView.findViewById(R.id.formulaTitle);
            formulaRlay = itemView.findViewById(R.id.formulaRlay);
            formulaImg = itemView.findViewById(R.id.formula);
            btnMenuFormula = itemView.findViewById(R.id.btnMenuFormula);
        }

    }
}
