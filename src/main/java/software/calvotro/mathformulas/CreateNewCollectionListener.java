/*
 * Callback run after the create dialog stores a new collection.
 */
package software.calvotro.mathformulas;

public interface CreateNewCollectionListener {

        void createNewCollectionListener();
}
