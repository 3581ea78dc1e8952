package software.calvotro.mathformulas;

/**
 * Используется в диалоге переименования коллекции,
 * обновляет список в адаптере.
 *
 */
public interface RenameDialogListener {
    /**
     * обновляем списки у адаптера
     *
     * @param name - имя которое пользователь выбрал
     * @param id     - идентификатор
     */
    void updateListUnderRename(String name, int id);
}
