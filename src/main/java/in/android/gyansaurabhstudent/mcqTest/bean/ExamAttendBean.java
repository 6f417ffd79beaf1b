/*
 * Mutable holder for one attended exam's record: test identity, title, fac_name, exam_date and the
 * skip, right and wrong question counts, each kept as a String in a public field with a matching
 * getter and setter.
 */
package in.android.gyansaurabhstudent.mcqTest.bean;

public class ExamAttendBean {
    /**
     * The counts are Strings, so callers must parse them before any arithmetic; every field starts
     * null and its getter returns null until a setter or a direct write fills it.
     */
    public String test_id,title,fac_name,exam_date,skip_que,right_que,wrong_que;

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

    public String getFac_name() {
        return fac_name;
    }

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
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
}
