/*
 * Callbacks from the formula list to its host: open a formula, enter selection mode, or rebuild a
 * collection's list.
 */
package software.calvotro.mathformulas;

// Интерфейс прослушивания нажатий/длинных нажатий, а также изменений, если они произошли, которые обновляют адаптер
public interface FormulaListener {

    void onFormulaClick(int sectionID, int formulaID);

    void onFormulaLongClick(LFAListener lfaListener);

    void changeFormulaAdapter(int collectionID);
}
