// Stand-in for droidninja's FilePicker library, droidninja.filepicker.FilePickerBuilder (library not served): keeps the options and opens FilePickerActivity.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

public class FilePickerBuilder {
    private int maxCount = 9;
    private ArrayList<String> selected = new ArrayList<>();
    private String title;
    private boolean docSupport = true;
    private int theme;
    private final ArrayList<String> extensions = new ArrayList<>();
    private boolean selectAll;
    private SortingTypes sortType = SortingTypes.none;
    private Orientation orientation = Orientation.UNSPECIFIED;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPaths) {
        selected = new ArrayList<>(selectedPaths);
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean status) {
        docSupport = status;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * The tab title is ignored; the extensions simply join one shared list. In the library, each
     * call adds a titled document tab.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        for (String e : extensions) this.extensions.add(e);
        return this;
    }

    /**
     * The select-all flag and the orientation set below are stored but never passed on to the
     * picker. The library uses them to offer select-all and to fix the picker's orientation.
     */
    public FilePickerBuilder enableSelectAll(boolean status) {
        selectAll = status;
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        sortType = type;
        return this;
    }

    public FilePickerBuilder withOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public void pickFile(Activity context) {
        ArrayList<String> exts = new ArrayList<>(extensions);
        if (docSupport) {
            for (String e : new String[]{"pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt"}) exts.add(e);
        }
        start(context, FilePickerActivity.REQUEST_CODE_DOC, exts);
    }

    public void pickPhoto(Activity context) {
        ArrayList<String> exts = new ArrayList<>();
        for (String e : new String[]{"jpg", "jpeg", "png"}) exts.add(e);
        start(context, FilePickerActivity.REQUEST_CODE_PHOTO, exts);
    }

    private void start(Activity context, int requestCode, ArrayList<String> exts) {
        Intent intent = new Intent(context, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_REQUEST, requestCode)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, exts)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selected)
                .putExtra(FilePickerActivity.EXTRA_MAX, maxCount)
                .putExtra(FilePickerActivity.EXTRA_TITLE, title)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme)
                .putExtra(FilePickerActivity.EXTRA_SORT, sortType.name());
        context.startActivityForResult(intent, requestCode);
    }
}
