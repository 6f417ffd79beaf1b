/*
 * Mutable holder for an exam's descriptive data and its question, mark and time settings, all
 * stored as Strings in public fields with one getter and setter per field. Nothing is validated or
 * derived: each setter stores its argument as given, and each getter returns whatever was last
 * written, whether directly or through the setter.
 */
package in.android.gyansaurabhstudent.mcqTest.bean;

public class ExamBean {

    /**
     * The fields are public, so code may skip the accessors; a write through either path is seen
     * by both.
     */
    public String med;
    public String sub_id;
    public String desc;

    public String exam_by;

    public  String source;
    public String chap_id_list;
    public String test_id;
    public String title;
    public String snd;
    public String fac_name;

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getChap_id_list() {
        return chap_id_list;
    }

    public void setChap_id_list(String chap_id_list) {
        this.chap_id_list = chap_id_list;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExam_by() {
        return exam_by;
    }

    public void setExam_by(String exam_by) {
        this.exam_by = exam_by;
    }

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

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getFac_name() {
        return fac_name;
    }

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    /**
     * no_of_que and the three fields after it are declared at the end of the class, but Java lets
     * instance methods use fields declared later, so their position changes nothing.
     */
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

    /**
     * The question count, marks, total_marks and time_in_minit are held as text and stay null if
     * never set, so they need a null check and parsing before any calculation.
     */
    public String no_of_que;
    public String marks;
    public String total_marks;
    public String time_in_minit;
}
