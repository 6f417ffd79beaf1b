/*
 * Wraps a result list of entries that pair a title with a fileList string. Getters hand back the
 * fields unchanged, null included.
 */
package in.android.gyansaurabhstudent.studytube.bean;

import java.util.List;

public class QuestionPaperListBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        public String title;
        public String fileList;

        public String getTitle() {
            return title;
        }

        public String getFileList() {
            return fileList;
        }
    }
}
