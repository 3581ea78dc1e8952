/*
 * Shows the help screen: how the sections, themes, formulas, selection mode and collections are
 * used.
 */
package software.calvotro.mathformulas;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, null);
    }
}
