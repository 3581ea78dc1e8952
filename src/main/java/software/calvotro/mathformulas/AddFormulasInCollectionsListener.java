/*
 * Callback that opens the add-to-collections screen for given formulas.
 */
package software.calvotro.mathformulas;

public interface AddFormulasInCollectionsListener {
    void startAddFormulasInCollectionsFragment(int[] uniqueID, int[] sectionID, int[] formulaID);
}
