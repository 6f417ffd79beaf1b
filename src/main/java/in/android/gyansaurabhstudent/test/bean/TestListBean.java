/*
 * Wraps a result list of test entries. Each entry is a set of strings (title, type, date, subject,
 * month, marks, totalMarks, per, test_status), read back unchanged through getters.
 */
package in.android.gyansaurabhstudent.test.bean;

import java.io.Serializable;
import java.util.List;

public class TestListBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * Unlike the outer wrapper, an entry is Serializable, so one entry can be serialized on its
     * own. Every field is a String, which is itself Serializable.
     */
    public static class Result implements Serializable {

        public String title;
        public String type;
        public String testDate;
        public String subName;
        public String month;
        public String totalMarks;
        /**
         * marks, totalMarks and per stay as text, so any arithmetic on them is left to the caller,
         * which must parse them first.
         */
        public String marks;
        public String per;
        public String test_status;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getTestDate() {
            return testDate;
        }

        public String getSubName() {
            return subName;
        }

        public String getMonth() {
            return month;
        }

        public String getTotalMarks() {
            return totalMarks;
        }

        public String getMarks() {
            return marks;
        }

        public String getPer() {
            return per;
        }

        public String getTest_status() {
            return test_status;
        }
    }
}
