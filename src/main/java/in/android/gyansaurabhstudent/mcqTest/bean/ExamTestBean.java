/*
 * Mutable record for one question of a test, mapped by Gson: question text, image, type, the four
 * options ans_a to ans_d, right_ans and sright_ans, plus the exam_test skip, flag, id and status
 * values. Each annotated field's JSON key equals its Java name, so the annotations keep the wire
 * names fixed even if a field is renamed. right_ans_mk is the one field without an annotation. All
 * values are Strings with plain getters and setters.
 */
package in.android.gyansaurabhstudent.mcqTest.bean;

import com.google.gson.annotations.SerializedName;

public class ExamTestBean {

    /**
     * Gson reads and writes these fields directly by reflection rather than through the getters
     * and setters, and a key absent from the JSON leaves its field null.
     */
    @SerializedName("que_id")
    public String que_id;
    @SerializedName("que")
    public String que;
    @SerializedName("image")
    public String image;
    @SerializedName("type")
    public String type;
    /**
     * The four options are independent Strings, and nothing here checks that right_ans or
     * sright_ans matches any of them.
     */
    @SerializedName("ans_a")
    public String ans_a;
    @SerializedName("ans_b")
    public String ans_b;
    @SerializedName("ans_c")
    public String ans_c;
    @SerializedName("ans_d")
    public String ans_d;
    @SerializedName("right_ans")
    public String right_ans;
    @SerializedName("sright_ans")
    public String sright_ans;
    @SerializedName("exam_test_skip")
    public String exam_test_skip;
    @SerializedName("exam_test_flag")
    public String exam_test_flag;

    @SerializedName("exam_test_id")
    public String exam_test_id;

    @SerializedName("exam_test_status")
    public String exam_test_status;

    public String right_ans_mk;

    public String getQue_id() {
        return que_id;
    }

    public void setQue_id(String que_id) {
        this.que_id = que_id;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAns_a() {
        return ans_a;
    }

    public void setAns_a(String ans_a) {
        this.ans_a = ans_a;
    }

    public String getAns_b() {
        return ans_b;
    }

    public void setAns_b(String ans_b) {
        this.ans_b = ans_b;
    }

    public String getAns_c() {
        return ans_c;
    }

    public void setAns_c(String ans_c) {
        this.ans_c = ans_c;
    }

    public String getAns_d() {
        return ans_d;
    }

    public void setAns_d(String ans_d) {
        this.ans_d = ans_d;
    }

    public String getRight_ans() {
        return right_ans;
    }

    public void setRight_ans(String right_ans) {
        this.right_ans = right_ans;
    }

    public String getExam_test_skip() {
        return exam_test_skip;
    }

    public void setExam_test_skip(String exam_test_skip) {
        this.exam_test_skip = exam_test_skip;
    }

    public String getExam_test_flag() {
        return exam_test_flag;
    }

    public void setExam_test_flag(String exam_test_flag) {
        this.exam_test_flag = exam_test_flag;
    }

    public String getSright_ans() {
        return sright_ans;
    }

    public void setSright_ans(String sright_ans) {
        this.sright_ans = sright_ans;
    }

    public String getExam_test_id() {
        return exam_test_id;
    }

    public void setExam_test_id(String exam_test_id) {
        this.exam_test_id = exam_test_id;
    }

    public String getExam_test_status() {
        return exam_test_status;
    }

    public void setExam_test_status(String exam_test_status) {
        this.exam_test_status = exam_test_status;
    }

    public String getRight_ans_mk() {
        return right_ans_mk;
    }

    public void setRight_ans_mk(String right_ans_mk) {
        this.right_ans_mk = right_ans_mk;
    }
}
