/*
 * Holds a theme name together with its collection id as package-visible fields set once by the
 * constructor.
 */
package software.calvotro.mathformulas;

/**
 * Theme - класс для хранения названия темы
 * и id коллекции
 */
@SuppressWarnings("CanBeFinal")
public class Theme {
    String themeName;
    int collection_id;

    public Theme(String name, int collection_id) {
        themeName = name;
        this.collection_id = collection_id;
    }
}
