/*
 * Holds one row's display name, id, quantity and an extra id as strings, with getters and setters;
 * any field not given to a constructor stays null.
 */
package agri.seedstock;

public class distFertData {

    public String getExtra_id() {
        return extra_id;
    }

    public void setExtra_id(String extra_id) {
        this.extra_id = extra_id;
    }

    String quantity;
    String dist_name;
    String dist_id;
    String extra_id;

    /**
     * Sets all four fields.
     */
    public distFertData(String dist_name, String dist_id, String quantity, String extra_id) {
        this.dist_name = dist_name;

        this.dist_id = dist_id;
        this.quantity = quantity;
        this.extra_id = extra_id;
    }

    public String getDist_name() {
        return dist_name;
    }

    public void setDist_name(String dist_name) {
        this.dist_name = dist_name;
    }

    public String getDist_id() {
        return dist_id;
    }

    public void setDist_id(String dist_id) {
        this.dist_id = dist_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public distFertData() {
    }

    /**
     * Leaves extra_id null until setExtra_id is called.
     */
    public distFertData(String dist_name, String dist_id, String quantity) {
        this.dist_name = dist_name;
        this.dist_id = dist_id;
        this.quantity = quantity;
    }
}
