/*
 * Holds five private strings reachable only through their getters and setters, with no checks on
 * the values assigned.
 */
package in.android.bean;

public class UnitProgressBean {
    private String c_guj_name;
    private String c_eng_name;
    private String p_id;
    private String p_id1;

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_id1() {
        return p_id1;
    }

    public void setP_id1(String p_id1) {
        this.p_id1 = p_id1;
    }

    public String getC_guj_name() {
        return c_guj_name;
    }

    public void setC_guj_name(String c_guj_name) {
        this.c_guj_name = c_guj_name;
    }

    public String getC_eng_name() {
        return c_eng_name;
    }

    public void setC_eng_name(String c_eng_name) {
        this.c_eng_name = c_eng_name;
    }

    public String getP_status() {
        return p_status;
    }

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    /**
     * Declared after the accessors that use it, which Java allows because methods may refer to
     * fields declared later in the class body; it starts null like the other fields.
     */
    private String p_status;
}
