/*
 * Wraps a result list of entries that each hold a title and a desc string. Getters return the
 * fields as stored, so an absent list stays null.
 */
package in.android.gyansaurabhstudent.studytube.bean;

import java.util.List;

public class EssayBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        public String title;
        public String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
