/*
 * Holds one district record as four string fields, filled through one of three constructors or set
 * afterwards through setters, with each getter returning the stored value unchanged.
 */
package agri.seedstock;

public class districtData {

    /**
     * These fields have package access, so other classes in agri.seedstock can read and write them
     * directly without the setters.
     */
    String dist_id,dist_name,qun,extra_id;

    public String getExtra_id() {
        return extra_id;
    }

    public void setExtra_id(String extra_id) {
        this.extra_id = extra_id;
    }

    public districtData(String dist_id, String dist_name, String qun, String extra_id) {
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.qun = qun;
        this.extra_id = extra_id;
    }

    /**
     * extra_id is left null by this constructor.
     */
    public districtData(String dist_id, String dist_name, String qun) {
        this.dist_id = dist_id;
        this.dist_name = dist_name;
        this.qun = qun;
    }

    public String getDist_id() {
        return dist_id;
    }

    public void setDist_id(String dist_id) {
        this.dist_id = dist_id;
    }

    public String getDist_name() {
        return dist_name;
    }

    public void setDist_name(String dist_name) {
        this.dist_name = dist_name;
    }

    public String getQun() {
        return qun;
    }

    public void setQun(String qun) {
        this.qun = qun;
    }

    /**
     * All four fields start null until set.
     */
    public districtData() {
    }
}
