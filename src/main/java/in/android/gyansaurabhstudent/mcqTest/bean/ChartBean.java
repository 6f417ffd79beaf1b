package in.android.gyansaurabhstudent.mcqTest.bean;

/**
 * Holds a percentage and obtained marks as strings for a chart.
 */
public class ChartBean {

    public String per;
    public String obtain_marks;

    public String getPer() {
        return per;
    }

    public String getObtain_marks() {
        return obtain_marks;
    }
}
