/*
 * Binds one result object's JSON to Java through Gson @SerializedName keys, with a getter and
 * setter for each field. Every value, including marks and percentage, is kept as the text
 * received, and nothing here computes, compares or checks them.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one, and keys missing from the
 * JSON leave their fields null.
 */
public class ViewResultBean {

    /**
     * Declared and accessed ahead of the other fields; position has no effect on Gson binding,
     * which goes by the annotation key.
     */
    @SerializedName("e_sub_name")
    public String e_sub_name;

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    @SerializedName("rs_id")
    public String rs_id;
    @SerializedName("r_id")
    public String r_id;
    @SerializedName("sub_id")
    public String sub_id;
    /**
     * total_mark and total_marks are separate keys bound to separate fields; a value arriving
     * under one is not copied to the other.
     */
    @SerializedName("total_mark")
    public String total_mark;
    @SerializedName("pass_mark")
    public String pass_mark;
    /**
     * Marks are strings, so summing or comparing them needs parsing by the caller; for example
     * "40" compares below "9" as text, because '4' sorts before '9'.
     */
    @SerializedName("ob_mark")
    public String ob_mark;
    @SerializedName("total_marks")
    public String total_marks;
    @SerializedName("total_obtain")
    public String total_obtain;
    @SerializedName("total_percentage")
    public String total_percentage;
    @SerializedName("result")
    public String result;

    public String getRs_id() {
        return rs_id;
    }

    public void setRs_id(String rs_id) {
        this.rs_id = rs_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getTotal_mark() {
        return total_mark;
    }

    public void setTotal_mark(String total_mark) {
        this.total_mark = total_mark;
    }

    public String getPass_mark() {
        return pass_mark;
    }

    public void setPass_mark(String pass_mark) {
        this.pass_mark = pass_mark;
    }

    public String getOb_mark() {
        return ob_mark;
    }

    public void setOb_mark(String ob_mark) {
        this.ob_mark = ob_mark;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getTotal_obtain() {
        return total_obtain;
    }

    public void setTotal_obtain(String total_obtain) {
        this.total_obtain = total_obtain;
    }

    public String getTotal_percentage() {
        return total_percentage;
    }

    public void setTotal_percentage(String total_percentage) {
        this.total_percentage = total_percentage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
