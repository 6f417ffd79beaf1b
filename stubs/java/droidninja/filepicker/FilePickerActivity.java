// Stand-in for droidninja's FilePicker library screens (library not served): lists matching files in shared storage and returns the chosen paths.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    static final String EXTRA_REQUEST = "filepicker.request";
    static final String EXTRA_EXTENSIONS = "filepicker.extensions";
    static final String EXTRA_SELECTED = "filepicker.selected";
    static final String EXTRA_MAX = "filepicker.max";
    static final String EXTRA_TITLE = "filepicker.title";
    static final String EXTRA_THEME = "filepicker.theme";
    static final String EXTRA_SORT = "filepicker.sort";
    static final int REQUEST_CODE_PHOTO = 233;
    static final int REQUEST_CODE_DOC = 234;
    private static final int MAX_DEPTH = 8;

    private final List<File> files = new ArrayList<>();
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra(EXTRA_THEME, 0) != 0) setTheme(in.getIntExtra(EXTRA_THEME, 0));
        super.onCreate(savedInstanceState);
        if (in.getStringExtra(EXTRA_TITLE) != null) setTitle(in.getStringExtra(EXTRA_TITLE));
        maxCount = in.getIntExtra(EXTRA_MAX, 9);
        selected.addAll(in.getStringArrayListExtra(EXTRA_SELECTED));

        List<String> exts = new ArrayList<>();
        for (String e : in.getStringArrayListExtra(EXTRA_EXTENSIONS)) exts.add(e.replaceFirst("^\\.", "").toLowerCase(Locale.ROOT));
        // Files are found by walking shared storage to a depth of 8, skipping names that start
        // with a dot and the top-level Android folder. The library instead queries the media
        // store.
        collect(Environment.getExternalStorageDirectory(), exts, 0);
        if ("name".equals(in.getStringExtra(EXTRA_SORT))) {
            files.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }

        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Photos and documents both appear here as one plain checked list of file names. The
        // library shows photos in a thumbnail grid and documents under tabs.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < files.size(); i++) {
            if (selected.contains(files.get(i).getAbsolutePath())) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> toggle(position));

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir, List<String> exts, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String name = f.getName();
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH && !(depth == 0 && name.equals("Android"))) collect(f, exts, depth + 1);
            } else {
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && exts.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) files.add(f);
            }
        }
    }

    private void toggle(int position) {
        String path = files.get(position).getAbsolutePath();
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "You can select up to " + maxCount + " items", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        list.setItemChecked(position, selected.contains(path));
    }

    private void done() {
        String key = getIntent().getIntExtra(EXTRA_REQUEST, 0) == REQUEST_CODE_PHOTO ? "SELECTED_PHOTOS" : "SELECTED_DOCS";
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(key, new ArrayList<>(selected)));
        finish();
    }
}
