/*
 * Wraps a result list of chapter entries, each holding chName, eChName, book and video strings
 * plus an int book_page_no. Getters return the fields as stored.
 */
package in.android.gyansaurabhstudent.studytube.bean;

import java.util.List;

public class VideoAndBookBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        public String chName;
        public String eChName;
        public String book;
        /**
         * This is a primitive int, so an entry that never sets it reads 0 rather than null, unlike
         * the String fields.
         */
        public int book_page_no;
        public String video;

        public String getChName() {
            return chName;
        }

        public String getEChName() {
            return eChName;
        }

        public String getBook() {
            return book;
        }

        public int getBook_page_no() {
            return book_page_no;
        }

        public String getVideo() {
            return video;
        }
    }
}
