/*
 * Mutable record of one test, mapped by Gson from JSON keys that match each field name: test_id,
 * title, desc, gen_str_status, streem_id, streem, sem, fac_name, otp, and the question, mark and
 * time settings. All fields are public Strings with one getter and one setter each, so numeric
 * settings arrive as text.
 */
package in.android.gyansaurabhstudent.mcqTest.bean;

import com.google.gson.annotations.SerializedName;

public class TestBean {
    @SerializedName("test_id")
    public String test_id;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("gen_str_status")
    public String gen_str_status;

    @SerializedName("streem_id")
    public String streem_id;

    @SerializedName("sem")
    public String sem;

    @SerializedName("fac_name")
    public String fac_name;

    @SerializedName("otp")
    public String otp;

    /**
     * no_of_que, marks, total_marks and time_in_minit are Strings, and nothing here checks that
     * they are numeric or that they agree with one another, so callers must parse and validate
     * them before use.
     */
    @SerializedName("no_of_que")
    public String no_of_que;

    @SerializedName("marks")
    public String marks;

    @SerializedName("total_marks")
    public String total_marks;

    @SerializedName("time_in_minit")
    public String time_in_minit;

    @SerializedName("streem")
    public String streem;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGen_str_status() {
        return gen_str_status;
    }

    public void setGen_str_status(String gen_str_status) {
        this.gen_str_status = gen_str_status;
    }

    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    public String getFac_name() {
        return fac_name;
    }

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getNo_of_que() {
        return no_of_que;
    }

    public void setNo_of_que(String no_of_que) {
        this.no_of_que = no_of_que;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getTime_in_minit() {
        return time_in_minit;
    }

    public void setTime_in_minit(String time_in_minit) {
        this.time_in_minit = time_in_minit;
    }

    public String getStreem() {
        return streem;
    }

    public void setStreem(String streem) {
        this.streem = streem;
    }
}
