// Stand-in for droidninja's FilePicker library, droidninja.filepicker.FilePickerConst (library not served): request codes and result keys.
package droidninja.filepicker;

public final class FilePickerConst {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
