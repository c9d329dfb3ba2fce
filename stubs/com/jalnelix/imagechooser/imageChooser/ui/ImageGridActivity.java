/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves. Picking from the
   gallery is a person's act on a device: this screen shows nothing and at once returns what setPicked() said was
   picked (a test says it), as the original returns its picks: result code 1004 and the extra
   "extra_result_items", an ArrayList of ImageItem (of FilterImageItem when a filter is asked), within the picker's
   limit. Nothing picked: RESULT_CANCELED. */
package com.jalnelix.imagechooser.imageChooser.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jalnelix.imagechooser.imageChooser.ImagePicker;
import com.jalnelix.imagechooser.imageChooser.bean.FilterImageItem;
import com.jalnelix.imagechooser.imageChooser.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private static final int RESULT_CODE_ITEMS = 1004;
    private static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final List<String> picked = new ArrayList<>();

    /** The image files the next chooser returns, as if the user had picked them. */
    public static void setPicked(List<String> paths) {
        picked.clear();
        if (paths != null) {
            picked.addAll(paths);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : picked) {
            if (items.size() >= limit) {
                break;
            }
            ImageItem item;
            if (picker.isNeedFilter()) {
                FilterImageItem filtered = new FilterImageItem();
                filtered.newLocalPath = path;
                filtered.filterId = picker.getFilterType().name();
                item = filtered;
            } else {
                item = new ImageItem();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            item.path = path;
            item.width = bounds.outWidth;
            item.height = bounds.outHeight;
            items.add(item);
        }
        picked.clear();
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_ITEMS, items);
            setResult(RESULT_CODE_ITEMS, data);
        }
        finish();
    }
}
