/*
 * Callbacks from ListFormulasAdapter to the screen hosting selection mode, reporting selection
 * changes and the current collection.
 */
package software.calvotro.mathformulas;

// Интерфейс, используемый в адаптере ListFormulasAdapter для выделения формул.
public interface LFAListener {

    void updateFormulaOptions(int numSelectedFormulas, int sectionID, int formulaID);

    void cancelMultiChoiceMode(boolean state);

    void endMultiChoiceMode();

    void setCollectionID(int collectionPosition);
}
