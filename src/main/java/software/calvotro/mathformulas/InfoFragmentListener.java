/*
 * Lets the info screen ask its host activity to open the help screen.
 */
package software.calvotro.mathformulas;

// Интерфейс для обработки клика для вызова фрагмента "Помощь"
public interface InfoFragmentListener {

    void createHelpFragment();
}
