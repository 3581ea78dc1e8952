/*
 * Callbacks from ListFormulasAdapter to the screen hosting selection mode, reporting selection
 * changes and the current collection.
 */
package software.calvotro.mathformulas;

// Интерфейс, используемый в адаптере ListFormulasAdapter для выделения формул.
public interface LFAListener {

    void updateFormulaOptions(int howUpdate, int sectionID, int formulaID);

    void cancelMultiChoiceMode(boolean ifAddFormulas);

    void endMultiChoiceMode();

    void setCollectionID(int collectionID);
}
