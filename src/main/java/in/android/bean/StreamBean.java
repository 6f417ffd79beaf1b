/*
 * Maps a JSON object to Java through Gson @SerializedName keys and also acts as a selectable list
 * item. The three constructors fill different subsets of fields and leave the rest null, and the
 * no-argument one lets Gson create an instance before writing parsed values into its fields.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

public class StreamBean {

    @SerializedName("file_id")
    public String file_id;
    @SerializedName("file_name")
    public String file_name;
    /**
     * The annotation string must match the incoming key exactly as spelled; the Java field name
     * can change freely as long as the annotation stays the same.
     */
    @SerializedName("orignal_file_name")
    public String orignal_file_name;
    /**
     * Carries no annotation, so Gson reads and writes it under its own field name, and it keeps
     * the default false when the input lacks that key.
     */
    public boolean selected;
    @SerializedName("hits")
    public String hits;
    @SerializedName("streem_id")
    public String streem_id;
    @SerializedName("name")
    public String name;

    public StreamBean(String streem_id, String name) {
        this.streem_id = streem_id;
        this.name = name;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public StreamBean(String streem_id, String name, String hits) {
        this.streem_id = streem_id;
        this.name = name;
        this.hits = hits;
    }
    public StreamBean() {
    }
    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
