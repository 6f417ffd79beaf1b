/*
 * Gson target for the fees reply: a top-level "result" array whose elements become Result rows
 * holding the fee_id, title, amount, date and status strings.
 */
package in.android.gyansaurabhstudent.fees.bean;

import java.util.List;

public class FeesListBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * Static so Gson can build it without an enclosing FeesListBean instance.
     */
    public static class Result {

        public String fee_id;
        public String title;
        public String amount;
        public String date;
        public String status;

        public String getFee_id() {
            return fee_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
