/*
 * Shows the photo from MainActivity.originalImage at full size, with a strip of two effects:
 * unchanged and pencil sketch. onCreate builds the two EffectContainer rows, gives each a small
 * preview made by applyEffect, and marks the first row selected. Tapping a row moves the selection
 * mark to it, redraws the large image with that effect on the full photo, and refreshes the
 * adapter. applyEffect is static and reads no activity state.
 */
package com.selvinor.sketch.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selvinor.sketch.drawing.adapter.EffectContainer;
import com.selvinor.sketch.drawing.adapter.EffectsListAdapterFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows MainActivity.originalImage as it is (Original) or as a pencil sketch (Sketch).
 */
public class FilterFrameActivity extends Activity {

    /**
     * Effect id of the Sketch row; any other id, such as the Original row's 0, leaves the image
     * unchanged in applyEffect.
     */
    static final int SKETCH = 1;

    private ImageView imgPhoto;

    private final List<EffectContainer> listaEffectos = new ArrayList<EffectContainer>();

    private EffectsListAdapterFilter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_frame);

        // originalImage must already be set before this screen starts, because the scaling below
        // reads its size.
        final Bitmap photo = MainActivity.originalImage;
        imgPhoto = findViewById(R.id.imgFilterPhoto);
        imgPhoto.setImageBitmap(photo);

        // Previews are 96 pixels wide, with the height kept in proportion by integer division and
        // held at least 1. A 144x96 photo gives 96x64; a 1000x5 photo gives 96*5/1000 = 0, which
        // becomes 1.
        Bitmap small = Bitmap.createScaledBitmap(photo, 96,
                Math.max(1, 96 * photo.getHeight() / photo.getWidth()), true);
        listaEffectos.add(new EffectContainer(0, R.string.original));
        listaEffectos.add(new EffectContainer(SKETCH, R.string.sketch));
        listaEffectos.get(0).setSelected(true);
        for (EffectContainer effectContainer : listaEffectos) {
            effectContainer.setPreview(applyEffect(effectContainer.getEffectId(), small));
        }

        adapter = new EffectsListAdapterFilter(listaEffectos, getApplicationContext());
        HorizontialListView horizontalListViewFilter = findViewById(R.id.listViewFilter);
        horizontalListViewFilter.setAdapter(adapter);
        horizontalListViewFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                EffectContainer cualEffecto = (EffectContainer) parent.getItemAtPosition(pos);
                for (EffectContainer effectContainer : listaEffectos) {
                    // Rows are compared by reference, so only the tapped row stays selected.
                    effectContainer.setSelected(effectContainer == cualEffecto);
                }
                // Each tap applies the effect to the full photo, not to the preview. Tapping
                // Original shows the same photo object again.
                imgPhoto.setImageBitmap(applyEffect(cualEffecto.getEffectId(), photo));
                // The rows redraw so that they show their new selection state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sketch: each pixel is as dark as the brightness changes to its right and below.
     */
    static Bitmap applyEffect(int effectId, Bitmap image) {
        if (effectId != SKETCH) {
            // Any other id returns the input bitmap itself, not a copy.
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] sketch = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int here = brightness(pixels[i]);
            // In the last column (i % width + 1 == width) the pixel is compared with itself, so
            // that difference is 0. The bottom row is handled the same way in the next line.
            int right = brightness(pixels[i % width + 1 < width ? i + 1 : i]);
            int below = brightness(pixels[i + width < pixels.length ? i + width : i]);
            // The shade is 255 minus twice the summed differences, clamped at 0. A black pixel
            // beside a white one gives 2*255 = 510, capped to 255, so the shade is 0 (black). A
            // flat area gives 255 (white).
            int shade = 255 - Math.min(255, 2 * (Math.abs(right - here) + Math.abs(below - here)));
            sketch[i] = Color.rgb(shade, shade, shade);
        }
        return Bitmap.createBitmap(sketch, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int brightness(int color) {
        // Weighted brightness in 0..255: white gives (255*299 + 255*587 + 255*114)/1000 = 255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
