/*
 * Plain holder for one progress-chart entry: five public String fields, each returned unchanged by
 * its getter. Numeric-looking values such as per are not checked or converted here.
 */
package in.android.gyansaurabhstudent.studentProgressChart.bean;

public class StudentProgressBean {

    public String year;
    public String month;
    public String per;
    public String title;
    public String progress;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getPer() {
        return per;
    }

    public String getTitle() {
        return title;
    }

    public String getProgress() {
        return progress;
    }
}
