/*
 * Callbacks a theme list sends to its host: a tapped theme with its section and list position, and
 * a request to rebuild the list.
 */
package software.calvotro.mathformulas;

/**
 * Слушатель нажатий на темы и обновления списка тем.
 */
public interface ThemeListener {
    /**
     * вызывается при нажатии на тему,
     * для того чтобы можно было создать список формул
     *
     * @param sectionID - int - id секции
     * @param position  - int - позиция темы в списке
     */
    void onThemeClick(int sectionID, int position);

    void changeThemeAdapter();
}
