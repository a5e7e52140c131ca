/*
 * Groups a list of Evaluate records with good, bad and overall counts held as strings. The counts
 * are separate fields, so nothing here checks that they agree with the list's size.
 */
package io.galvafen.huoyun.entity;

import java.util.List;

public class EvaluateDate {
    private String good_evalutions_number;
    private String bad_evalutions_number;
    /**
     * This is null when the JSON lacks the evalutions key, which must be spelt exactly so because
     * no annotation renames it.
     */
    private List<Evaluate> evalutions;
    private String all_evalutions_number;

    public String getAll_evalutions_number() {
        return all_evalutions_number;
    }

    public void setAll_evalutions_number(String all_evalutions_number) {
        this.all_evalutions_number = all_evalutions_number;
    }

    public String getGood_evalutions_number() {
        return good_evalutions_number;
    }

    public void setGood_evalutions_number(String good_evalutions_number) {
        this.good_evalutions_number = good_evalutions_number;
    }

    public String getBad_evalutions_number() {
        return bad_evalutions_number;
    }

    public void setBad_evalutions_number(String bad_evalutions_number) {
        this.bad_evalutions_number = bad_evalutions_number;
    }

    public List<Evaluate> getEvalutions() {
        return evalutions;
    }

    public void setEvalutions(List<Evaluate> evalutions) {
        this.evalutions = evalutions;
    }

    /**
     * Prints the list through each Evaluate's own toString and leaves out all_evalutions_number.
     */
    @Override
    public String toString() {
        return "EvaluateDate{" +
                "good_evalutions_number='" + good_evalutions_number + '\'' +
                ", bad_evalutions_number='" + bad_evalutions_number + '\'' +
                ", evalutions=" + evalutions +
                '}';
    }
}
