/*
 * Lets the user crop, rotate and mirror the image held in MainActivity.originalImage before it
 * goes on to FilterFrameActivity. onCreate loads that shared static bitmap into a CropImageView
 * and fills a horizontal list with aspect-ratio options built by generarListaCrop2. Tapping an
 * option marks it selected in the same list the adapter reads, then switches the crop mode by the
 * option's id. The crop button writes the cropped bitmap back into MainActivity.originalImage and,
 * like the no-crop option, calls openFilterIntent, which closes this screen, opens the filter
 * screen and asks MainActivity.app to show an interstitial ad.
 */
package com.selvinor.sketch.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.selvinor.sketch.drawing.adapter.EffectContainer;
import com.selvinor.sketch.drawing.adapter.EffectsListAdapterCrop;

import java.util.ArrayList;
import java.util.List;

public class CropActivity extends Activity {

    CropImageView cropImageView; // CropView

    /**
     * Bitmap as it was when the screen opened; mirroring always starts from this bitmap rather
     * than from what the view currently shows.
     */
    private Bitmap sourceImage;

    /**
     * Progress indicator made visible just before leaving the screen; nothing in this class hides
     * it again.
     */
    private TextView theSpinner;

    /**
     * Static, so the mirror state is shared by every instance of this activity; onCreate resets
     * it, so every newly opened screen starts unmirrored.
     */
    static boolean isInverted = false;

    private TextView cropTitle;

    /**
     * Same list instance the adapter holds, so selection flags set in the click handler are what
     * the list draws after notifyDataSetChanged.
     */
    private List<EffectContainer> listaEffectos;

    private EffectsListAdapterCrop adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_2);
        isInverted = false;



        // Adview
        AdView mAdView = findViewById(R.id.adViewMob2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Reads the image shared through MainActivity's static field; the crop button later
        // overwrites that same field.
        sourceImage = MainActivity.originalImage;

        // Crop View
        cropImageView = findViewById(R.id.cropImageViewAA);

        cropImageView.setFrameColor(getResources().getColor(R.color.somecolor));
        cropImageView.setHandleColor(getResources().getColor(R.color.somecolor));
        cropImageView.setGuideColor(getResources().getColor(R.color.somecolor));

        cropImageView.setImageBitmap(sourceImage);

        theSpinner = findViewById(R.id.mongoTextAA);

        cropTitle = findViewById(R.id.txtCropTitle);
        MainActivity.setTypeFace(cropTitle, this);

        HorizontialListView horizontalListViewCrop = findViewById(R.id.listViewCropAA);
        // Assigns listaEffectos as a side effect and returns that same list, so the adapter and
        // the click handler below share one list.
        final List<EffectContainer> listaEffectosCrop = generarListaCrop2();

        adapter = new EffectsListAdapterCrop(listaEffectosCrop,
                getApplicationContext());

        horizontalListViewCrop.setAdapter(adapter);



        // Crop button
        Button btnCrop = findViewById(R.id.btnCropImageAA);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner();

                // Stores the cropped result in the shared static field before leaving, so the
                // shared image holds the cropped version when the filter screen starts.
                MainActivity.originalImage = cropImageView.getCroppedBitmap();
                openFilterIntent();
            }
        });
        MainActivity.setTypeFace(btnCrop , this);

        // Rotate button
        ImageButton btnRotate = findViewById(R.id.btnRotateAA);
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });

        // Invert button
        ImageButton btnInvert = findViewById(R.id.btnInvertAA);
        btnInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on each tap: the first tap shows a mirrored copy of sourceImage, the
                // second shows sourceImage itself, the third mirrors again, because invert flips
                // isInverted on every call.
                cropImageView.setImageBitmap(invert(sourceImage));
            }
        });


        horizontalListViewCrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                EffectContainer cualEffecto = (EffectContainer) parent.getItemAtPosition(pos);

                // poner todos los unselected
                for (EffectContainer effectContainer : listaEffectos) {
                    effectContainer.setSelected(false);
                }

                // poner selected al que se ha clicado
                for (EffectContainer effectContainer : listaEffectos) {
                    if (effectContainer.getEffectId() == cualEffecto.getEffectId()) {
                        effectContainer.setSelected(true);
                        break;
                    }
                }

                // Ids come from generarListaCrop2; 10 skips cropping and leaves
                // MainActivity.originalImage as it was, while 1 to 7 only change the crop frame's
                // ratio and keep the user on this screen.
                switch (cualEffecto.getEffectId()) {
                    case 10:
                        // No Crop
                        showSpinner();
                        openFilterIntent();
                        break;
                    case 1:
                        // Fit
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
                        break;
                    case 2:
                        // 1:1
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                        break;
                    case 3:
                        // 4:3
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                        break;
                    case 4:
                        // 3:4
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                        break;
                    case 5:
                        // 16:9
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                        break;
                    case 6:
                        // 9:16
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                        break;
                    case 7:
                        // Free
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
                        break;
                }

                // Redraws the list so the selection marker moves to the tapped option.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Mirrors the image horizontally, or returns it unchanged when the
     * previous call already mirrored it.
     *
     * @param mainImage Bitmap image to mirror
     * @return Mirrored bitmap, or the given bitmap when toggling back
     */
    public static Bitmap invert(Bitmap mainImage) {
        // The shared static flag picks the branch, so the result depends on earlier calls, not on
        // the bitmap passed in.
        if (isInverted == false) {
            int width = mainImage.getWidth();
            int height = mainImage.getHeight();
            Matrix matrix = new Matrix();
            // Example: for a 400x300 bitmap, preScale(-1, 1) negates x, and createBitmap returns a
            // new 400x300 mirrored copy; the next call returns mainImage unchanged and clears the
            // flag.
            matrix.preScale(-1, 1);
            isInverted = true;
            return Bitmap.createBitmap(mainImage, 0, 0, width, height, matrix,
                    false);
        } else {
            isInverted = false;
            return mainImage;
        }
    }

    /**
     * Option 2 (1:1) starts as the selected one; insertion order below is the order shown in the
     * list.
     */
    private List<EffectContainer> generarListaCrop2() {
        listaEffectos = new ArrayList<EffectContainer>();
        EffectContainer fit = new EffectContainer(1, R.string.fit);
        EffectContainer oneone = new EffectContainer(2, R.string.o11);
        oneone.setSelected(true);
        EffectContainer cuatrotres = new EffectContainer(3, R.string.o43);
        EffectContainer trescuatro = new EffectContainer(4, R.string.o34);
        EffectContainer seisnueve = new EffectContainer(5, R.string.o169);
        EffectContainer nueveseis = new EffectContainer(6, R.string.o916);
        EffectContainer free = new EffectContainer(7, R.string.free);
        EffectContainer nocrop = new EffectContainer(10, R.string.nocrop);

        listaEffectos.add(nocrop);
        listaEffectos.add(fit);
        listaEffectos.add(free);
        listaEffectos.add(oneone);
        listaEffectos.add(cuatrotres);
        listaEffectos.add(trescuatro);
        listaEffectos.add(seisnueve);
        listaEffectos.add(nueveseis);

        return listaEffectos;
    }

    private void openFilterIntent(){
        // finish() only schedules closing this screen, so the startActivity call below still runs
        // and the crop screen is not left behind the filter screen.
        finish();
        Intent i = new Intent(CropActivity.this, FilterFrameActivity.class);
        startActivity(i);
        // Asks the shared MainActivity.app to show an interstitial ad once the filter screen has
        // been started.
        MainActivity.app.showInterstitial();
    }

    private void showSpinner() {
        theSpinner.setVisibility(View.VISIBLE);
    }
}
