package in.android.gyansaurabhstudent.mcqTest.bean;

/**
 * Holds one test result row as public strings with getters.
 */
public class ListChartBean {

    /**
     * Every value, counts and marks included, is kept as a string, so callers must parse them
     * before doing arithmetic.
     */
    public String title;
    public String fac_name;
    public String no_of_que;
    public String total_marks;
    public String marks;
    public String time_in_minit;
    public String obtain_marks;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getFac_name() {
        return fac_name;
    }

    public String getNo_of_que() {
        return no_of_que;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public String getMarks() {
        return marks;
    }

    public String getTime_in_minit() {
        return time_in_minit;
    }

    public String getObtain_marks() {
        return obtain_marks;
    }

    public String getTime() {
        return time;
    }
}
