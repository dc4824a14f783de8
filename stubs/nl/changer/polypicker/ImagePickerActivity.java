/*
 * Stand-in for the picture picker of package nl.changer.polypicker, which is not served. It lists
 * the picture files on the device's storage, lets the user check up to the selection limit and, on
 * Done, returns them as RESULT_OK with a Parcelable array of Uris, each holding the file's path.
 */
package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {

    public static final String EXTRA_IMAGE_URIS = "nl.changer.changer.nl.polypicker.extra.selected_image_uris";

    private static Config config = new Config.Builder().build();

    private final List<File> pictures = new ArrayList<>();
    private ListView listView;
    private Button doneButton;

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findPictures(Environment.getExternalStorageDirectory());

        List<String> names = new ArrayList<>();
        for (File picture : pictures) {
            names.add(picture.getName());
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > config.selectionLimit) {
                    listView.setItemChecked(position, false);
                }
                updateDoneButton();
            }
        });

        doneButton = new Button(this);
        doneButton.setBackgroundColor(ContextCompat.getColor(this, config.tabBackgroundColor));
        doneButton.setTextColor(ContextCompat.getColor(this, config.tabSelectionIndicatorColor));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        updateDoneButton();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(doneButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void findPictures(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                findPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pictures.add(file);
            }
        }
    }

    private void updateDoneButton() {
        doneButton.setText("Done (" + listView.getCheckedItemCount() + ")");
    }

    private void returnSelection() {
        List<Parcelable> uris = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < pictures.size(); i++) {
            if (checked.get(i)) {
                uris.add(Uri.parse(pictures.get(i).getAbsolutePath()));
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_IMAGE_URIS, uris.toArray(new Parcelable[uris.size()]));
        setResult(RESULT_OK, data);
        finish();
    }
}
