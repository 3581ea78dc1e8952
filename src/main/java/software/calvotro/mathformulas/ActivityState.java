/*
 * Callbacks for a host activity to reset its state or refresh a collection.
 */
package software.calvotro.mathformulas;

public interface ActivityState {

    void setBaseState(boolean ifAddFormulas);

    void updateCollectionAfterDeleteFormulas(int collection_id);
}
