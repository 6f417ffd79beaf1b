/*
 * Holds folder fields (folder_id, foldername, item) and file fields (file_id, file_name,
 * file_size, title, type) in one read-only class. One instance may describe either, and any field
 * never assigned stays null.
 */
package in.android.bean;

public class FolderSaveBean {

    public String folder_id;
    public String foldername;
    public String item;
    public String file_id;
    public String file_name;
    public String file_size;
    public String title;
    public String type;

    public String getFolder_id() {
        return folder_id;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getItem() {
        return item;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
