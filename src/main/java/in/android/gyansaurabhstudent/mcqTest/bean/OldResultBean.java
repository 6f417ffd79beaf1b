/*
 * Mutable holder that carries every field of an attended-exam record (test_id, title, fac_name,
 * exam_date and the skip, right and wrong counts) together with exam details such as exam_by, snd,
 * desc, no_of_que, marks, total_marks and time_in_minit. Every value is a String in a public field
 * with a getter and setter, and nothing is computed or checked.
 */
package in.android.gyansaurabhstudent.mcqTest.bean;

public class OldResultBean {

    /**
     * The field Java starts with a capital letter, unlike the rest, and its accessors are getJava
     * and setJava.
     */
    public String test_id,title,Java,fac_name,exam_by,snd,exam_date,total_marks;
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

    public String getJava() {
        return Java;
    }

    public void setJava(String java) {
        // The parameter java is lower case and the field Java is upper case; identifiers are case
        // sensitive, so the two are distinct and the assignment needs no this prefix.
        Java = java;
    }

    public String getFac_name() {
        return fac_name;
    }

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    public String getExam_by() {
        return exam_by;
    }

    public void setExam_by(String exam_by) {
        this.exam_by = exam_by;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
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

    public String getTime_in_minit() {
        return time_in_minit;
    }

    public void setTime_in_minit(String time_in_minit) {
        this.time_in_minit = time_in_minit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSkip_que() {
        return skip_que;
    }

    public void setSkip_que(String skip_que) {
        this.skip_que = skip_que;
    }

    public String getRight_que() {
        return right_que;
    }

    public void setRight_que(String right_que) {
        this.right_que = right_que;
    }

    public String getWrong_que() {
        return wrong_que;
    }

    public void setWrong_que(String wrong_que) {
        this.wrong_que = wrong_que;
    }

    /**
     * The question count, marks, time and the skip, right and wrong counts are text, so callers
     * must parse them before use.
     */
    public String no_of_que,marks,time_in_minit,desc,skip_que,right_que,wrong_que;
}
