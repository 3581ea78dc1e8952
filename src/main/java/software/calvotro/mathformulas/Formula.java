/*
 * One formula entry: section, formula number, title and image resource, plus a combined unique id.
 */
package software.calvotro.mathformulas;

public class Formula {
    int formulaSrcImg;
    int formulaID;
    int sectionID;
    int uniqueID;
    String titleFormula;

    public Formula(int section, int formulaID, String title, int img) {
        this.sectionID = section;
        this.formulaID = formulaID;
        this.titleFormula = title;
        this.formulaSrcImg = img;

        final int TABLE_ID = 1000;
        // Section 2, formula 15 gives 2015; ids stay distinct only while formulaID is below 1000.
        this.uniqueID = sectionID * TABLE_ID + formulaID;
    }
}
