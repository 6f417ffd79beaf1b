package in.android.gyansaurabhstudent.mydiary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One file of a student post. Files picked on the device carry their path and hits "sapra";
 * files already on the server (select_post "result1") carry file_id and hits "hits", and no path.
 */
public class FileBean {

    @SerializedName("file_id")
    public String file_id;
    @SerializedName("orignal_file_name")
    public String orignal_file_name;
    @SerializedName("file_name")
    public String file_name;
    public String path;
    public String type;
    public String hits;
    public boolean selected;

    public FileBean() {
    }

    public FileBean(String file_name, boolean selected, String type, String path, String hits) {
        this.file_name = file_name;
        this.selected = selected;
        this.type = type;
        this.path = path;
        this.hits = hits;
    }

    public FileBean(String file_id, String orignal_file_name, String file_name, String hits, String type) {
        this.file_id = file_id;
        this.orignal_file_name = orignal_file_name;
        this.file_name = file_name;
        this.hits = hits;
        this.type = type;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getHits() {
        return hits;
    }

    public boolean isSelected() {
        return selected;
    }
}
