/*
 * Robolectric tests that drive the app through its real screens with native graphics, so bitmaps
 * hold real pixels. Before each test, openCrop writes a known two-tone photo to a temporary PNG,
 * sends it through launch and pick, and builds the CropActivity that MainActivity starts. Tests
 * then tap the crop screen's strip and buttons and read back bitmaps and selection markers.
 * Screens pass the photo through the static MainActivity.originalImage, so tests read that field
 * as the handover between screens. StartExample also uses launch and pick.
 */
package com.selvinor.sketch.drawing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.selvinor.sketch.drawing.adapter.EffectContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Runs each job from its start: the launcher opens MainActivity, whose photo picker answers with a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchAppTest {

    private Bitmap photo;
    private CropActivity crop;

    /**
     * Resolves the manifest's launcher intent, asserts that it names MainActivity, then creates,
     * starts and resumes that activity through setup().
     */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvinor.sketch.drawing");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Taps the button, answers the photo picker and returns the intent started next. */
    static Intent pick(MainActivity main, int result, Intent data) {
        // getNextStartedActivity takes each intent off the queue, so the second call sees only
        // what onActivityResult started, or null if it started nothing.
        main.findViewById(R.id.btnPickPhoto).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Robolectric matches the picker intent to the request code used with
        // startActivityForResult, so onActivityResult gets PICK_PHOTO.
        shadowOf(main).receiveResult(picker, result, data);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks a 144x96 photo, black left of x 72 and white from there, red at 0,0. */
    @Before
    public void openCrop() throws IOException {
        // The red pixel at 0,0 lets the rotate and mirror tests track a corner. The black/white
        // edge at x 72 lets the crop tests find where the horizontal centre lands.
        photo = Bitmap.createBitmap(144, 96, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 144 * 96; i++) {
            photo.setPixel(i % 144, i / 144, i % 144 < 72 ? Color.BLACK : Color.WHITE);
        }
        photo.setPixel(0, 0, Color.RED);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded image must match this bitmap pixel for pixel.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = pick(launch(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        crop = Robolectric.buildActivity(CropActivity.class, next).setup().get();
    }

    private static Bitmap shown(Activity screen, int id) {
        // Works only while the ImageView holds a BitmapDrawable, as setImageBitmap gives it.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    private static View row(Activity screen, int stripId, int position) {
        HorizontialListView strip = screen.findViewById(stripId);
        // Builds a new row view from the adapter (null convertView) instead of reading an
        // on-screen child, so rows outside the visible strip can be checked too.
        return strip.getAdapter().getView(position, null, strip);
    }

    /**
     * performItemClick with a null view still reaches the item click listener with the position;
     * the filter screen's listener uses only the position.
     */
    private static void tap(Activity screen, int stripId, int position) {
        ((HorizontialListView) screen.findViewById(stripId)).performItemClick(null, position, position);
    }

    private void assertMarked(int position) {
        // The crop strip has eight rows; only the row at position may show its imgSelectedElement
        // marker.
        for (int i = 0; i < 8; i++) {
            View marker = row(crop, R.id.listViewCropAA, i).findViewById(R.id.imgSelectedElement);
            assertEquals(i == position, marker.getVisibility() == View.VISIBLE);
        }
    }

    private void assertOpensFilterScreen() {
        assertTrue(crop.isFinishing());
        assertEquals(FilterFrameActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // The InterstitialAd under stubs shows a toast reading Ad, so this proves an interstitial
        // was shown on leaving.
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoBecomesOriginalImage() {
        assertTrue(photo.sameAs(MainActivity.originalImage));
    }

    @Test
    public void cancelledOrEmptyPickLeavesTheStartScreen() {
        // Cleared because openCrop already stored a photo; the last assert then proves that
        // neither pick set it.
        MainActivity.originalImage = null;
        MainActivity main = launch();
        // A cancel, and an OK result without a data URI, both start nothing, so pick returns null.
        assertNull(pick(main, Activity.RESULT_CANCELED, null));
        assertNull(pick(main, Activity.RESULT_OK, new Intent()));
        assertNull(MainActivity.originalImage);
    }

    @Test
    public void cropScreenShowsPhotoTitleAdAndStrip() {
        assertTrue(photo.sameAs(shown(crop, R.id.cropImageViewAA)));
        TextView title = crop.findViewById(R.id.txtCropTitle);
        // A fresh TextView's default typeface differs from the title's, which shows that a custom
        // typeface was set.
        assertNotEquals(new TextView(crop).getTypeface(), title.getTypeface());
        // The AdView under stubs sets this text when loadAd is called, so this proves the banner
        // was loaded.
        assertEquals("Ad", ((TextView) crop.findViewById(R.id.adViewMob2)).getText().toString());
        int[] labels = {R.string.nocrop, R.string.fit, R.string.free, R.string.o11, R.string.o43,
                R.string.o34, R.string.o169, R.string.o916};
        HorizontialListView strip = crop.findViewById(R.id.listViewCropAA);
        assertEquals(labels.length, strip.getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((EffectContainer) strip.getItemAtPosition(i)).getLabel());
        }
        // Position 3 is 1:1, which is marked when the screen opens.
        assertMarked(3);
    }

    @Test
    public void choosingARatioShapesTheCentredCropAndMovesTheMarker() {
        CropImageView view = crop.findViewById(R.id.cropImageViewAA);
        // Fit, Free, 1:1, 4:3, 3:4, 16:9, 9:16: width, height, and x where the white half starts.
        int[][] crops = {{144, 96, 72}, {144, 96, 72}, {96, 96, 48}, {128, 96, 64}, {72, 96, 36},
                {144, 81, 72}, {54, 96, 27}};
        // CropImageView under stubs uses a centred frame. For 4:3 on 144x96, width = min(144,
        // 96*4/3 = 128) = 128 and height = 128*3/4 = 96, with left = (144-128)/2 = 8. The white
        // half that starts at photo x 72 therefore begins at 72-8 = 64. For 16:9, width = min(144,
        // 170) = 144 and height = 144*9/16 = 81.
        for (int position = 1; position <= crops.length; position++) {
            tap(crop, R.id.listViewCropAA, position);
            Bitmap cropped = view.getCroppedBitmap();
            int[] expected = crops[position - 1];
            assertEquals(expected[0], cropped.getWidth());
            assertEquals(expected[1], cropped.getHeight());
            // Row 40 lies inside every crop, since the shortest one is 81 high.
            assertEquals(Color.BLACK, cropped.getPixel(expected[2] - 1, 40));
            assertEquals(Color.WHITE, cropped.getPixel(expected[2], 40));
            assertMarked(position);
        }
    }

    @Test
    public void rotateTurnsTheImageClockwiseAtEachPress() {
        View rotate = crop.findViewById(R.id.btnRotateAA);
        rotate.performClick();
        // One clockwise quarter turn makes the image 96x144 and moves the red top-left pixel to
        // the top-right, x 95.
        assertEquals(Color.RED, shown(crop, R.id.cropImageViewAA).getPixel(95, 0));
        rotate.performClick();
        // A second turn gives 144x96 again, with red at the bottom-right corner.
        assertEquals(Color.RED, shown(crop, R.id.cropImageViewAA).getPixel(143, 95));
    }

    @Test
    public void mirrorTogglesAndANewScreenStartsUnmirrored() throws IOException {
        View mirror = crop.findViewById(R.id.btnInvertAA);
        mirror.performClick();
        assertEquals(Color.RED, shown(crop, R.id.cropImageViewAA).getPixel(143, 0));
        mirror.performClick();
        // Two presses cancel out, giving back the picked photo pixel for pixel.
        assertTrue(photo.sameAs(shown(crop, R.id.cropImageViewAA)));
        // The old screen is left mirrored and a new one is opened; its first press must mirror
        // again, so the mirror state does not carry over.
        mirror.performClick();
        crop.finish();
        openCrop();
        crop.findViewById(R.id.btnInvertAA).performClick();
        assertEquals(Color.RED, shown(crop, R.id.cropImageViewAA).getPixel(143, 0));
    }

    @Test
    public void cropHandsTheCroppedPartToTheFilterScreen() {
        crop.findViewById(R.id.btnCropImageAA).performClick();
        Bitmap cropped = MainActivity.originalImage;
        // The default 1:1 mode cuts the centred 96x96 square at x 24..119, so x 48 there is photo
        // x 72, the first white column.
        assertEquals(96, cropped.getWidth());
        assertEquals(96, cropped.getHeight());
        assertEquals(Color.WHITE, cropped.getPixel(48, 40));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.mongoTextAA).getVisibility());
        assertOpensFilterScreen();
    }

    @Test
    public void noCropOpensTheFilterScreenWithThePhotoUnchanged() {
        Bitmap before = MainActivity.originalImage;
        tap(crop, R.id.listViewCropAA, 0);
        // No crop passes the very same Bitmap object on, not a copy.
        assertSame(before, MainActivity.originalImage);
        assertOpensFilterScreen();
    }

    private static void assertFilterSelected(Activity filter, int selected) {
        for (int i = 0; i < 2; i++) {
            TextView text = row(filter, R.id.listViewFilter, i).findViewById(R.id.txtEffect);
            assertEquals(i == 0 ? "Original" : "Sketch", text.getText().toString());
            // The selected row's text is green 0xff5cd622; the other row's text is white.
            assertEquals(i == selected ? 0xff5cd622 : Color.WHITE, text.getCurrentTextColor());
        }
    }

    @Test
    public void filterScreenShowsBothFiltersAndATapDrawsTheSketch() {
        // No crop is tapped so that the filter screen gets the uncropped 144x96 photo.
        tap(crop, R.id.listViewCropAA, 0);
        FilterFrameActivity filter = Robolectric.buildActivity(FilterFrameActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        assertTrue(photo.sameAs(shown(filter, R.id.imgFilterPhoto)));
        HorizontialListView strip = filter.findViewById(R.id.listViewFilter);
        assertEquals(2, strip.getCount());
        assertFilterSelected(filter, 0);
        // Previews are 96x64. At 10,20 the Original preview lies in the black half, and the Sketch
        // preview is white there because that area is flat.
        for (int i = 0; i < 2; i++) {
            Bitmap preview = ((EffectContainer) strip.getItemAtPosition(i)).getPreview();
            assertEquals(i == 0 ? Color.BLACK : Color.WHITE, preview.getPixel(10, 20));
        }

        tap(filter, R.id.listViewFilter, 1);
        Bitmap sketch = shown(filter, R.id.imgFilterPhoto);
        // Flat areas at x 30 and x 100 give white. At x 71, the last black column, the pixel to
        // its right differs by 255: 2*255 is capped at 255, so the shade is 0 (black).
        assertEquals(Color.WHITE, sketch.getPixel(30, 40));
        assertEquals(Color.WHITE, sketch.getPixel(100, 40));
        assertEquals(Color.BLACK, sketch.getPixel(71, 40));
        assertFilterSelected(filter, 1);
    }
}
