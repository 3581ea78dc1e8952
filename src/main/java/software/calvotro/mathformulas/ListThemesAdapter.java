/*
 * Shows theme names in a RecyclerView and reports row clicks to the hosting context through
 * ThemeListener, which the constructor requires that context to implement. Ordinary section rows
 * report their bound position. Collection rows instead report their collection_id minus one and
 * show a popup menu to rename or delete the collection. A rename edits the Theme in the shared
 * list and refreshes that row. A delete goes through Collection and then asks the host to rebuild
 * the adapter.
 */
package software.calvotro.mathformulas;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import static software.calvotro.mathformulas.Constants.RENAME_COLLECTION_DIALOG;

public class ListThemesAdapter extends RecyclerView.Adapter<ListThemesAdapter.ThemesViewHolder>{

    /**
     * Held by reference, not copied, so a rename writes the new name straight into the caller's
     * Theme objects.
     */
    private List<Theme> listThemes;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private boolean isCollection;
    private int sectionID;
    private ThemeListener mCallback;

    public static class ThemesViewHolder extends RecyclerView.ViewHolder {
        TextView txtTheme;
        ImageButton btnMenu;

        public ThemesViewHolder(View itemView) {
            super(itemView);
            txtTheme = itemView.findViewById(R.id.txtTheme);
            btnMenu = itemView.findViewById(R.id.btnMenuTheme);
        }
    }

    public ListThemesAdapter(Context context, FragmentManager fragmentManager, List<Theme> listThemes,
                             int sectionID, boolean isCollection){
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.listThemes = listThemes;
        this.sectionID = sectionID;
        this.isCollection = isCollection;

        // Fails at construction, not at the first click, if the context cannot take theme
        // callbacks.
        try {
            mCallback = (ThemeListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString()
                    + " must implement ThemeListener");
        }
    }

    @Override
    public ThemesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme, parent, false);
        return new ThemesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ThemesViewHolder holder, final int position) {
        holder.txtTheme.setText(listThemes.get(position).themeName);
        if(isCollection){

            // Captured as final so the click and menu listeners created below can read it after
            // binding returns.
            final int collection_id = listThemes.get(position).collection_id;

            holder.txtTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the id shifted down by one; for example, a collection with id 3
                    // reports 2.
                    mCallback.onThemeClick(sectionID, collection_id - 1);
                }
            });
            // Visibility is reset first because row views are recycled; a view last bound at
            // position 0 would otherwise keep its menu hidden on every later row.
            holder.btnMenu.setVisibility(View.VISIBLE);
            // the first collection has no menu
            if(position == 0){
                holder.btnMenu.setVisibility(View.INVISIBLE);
            }

            holder.btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu collectionMenu = new PopupMenu(mContext, holder.btnMenu);
                    collectionMenu.getMenuInflater().inflate(R.menu.collection_menu,
                            collectionMenu.getMenu());
                    collectionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.renameCollection:
                                    final CollectionDialogs cd = new CollectionDialogs();
                                    cd.setTypeOfDialog(RENAME_COLLECTION_DIALOG);
                                    cd.setCollectionParameters(new RenameDialogListener() {

                                        // The position parameter shadows the bound one; it is the
                                        // value passed to setCollectionParameters below, returned
                                        // by the dialog.
                                        @Override
                                        public void updateListUnderRename(String newName, int position) {
                                            listThemes.get(position).themeName = newName;
                                            notifyItemChanged(position);
                                        }

                                    }, collection_id, position);
                                    cd.show(mFragmentManager, "CollectionDialogs");

                                    break;
                                case R.id.deleteCollection:
                                    // The adapter's own list is left unchanged here;
                                    // changeThemeAdapter is what lets the host replace the
                                    // outdated rows.
                                    Collection.deleteCollection(mContext, collection_id);
                                    mCallback.changeThemeAdapter();
                                    break;
                            }
                            // Returns true for any item, including ids matched by neither case.
                            return true;
                        }
                    });
                    collectionMenu.show();
                }
            });
        } else {
            holder.txtTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so the row must be rebound if the
                    // list order changes.
                    mCallback.onThemeClick(sectionID, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listThemes.size();
    }


}
