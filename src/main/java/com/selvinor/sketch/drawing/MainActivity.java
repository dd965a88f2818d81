/*
 * Start screen that asks the system content picker for any image type, decodes the returned URI
 * into the static originalImage, which later screens read, and then starts CropActivity. Static
 * fields hold state shared across screens: app points to the most recently created instance, and
 * the typeface is loaded once and reused by setTypeFace.
 */
package com.selvinor.sketch.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen: picks a photo, keeps it in originalImage and opens the crop screen.
 */
public class MainActivity extends Activity {

    static final int PICK_PHOTO = 1;

    public static Bitmap originalImage;

    /**
     * Set again in every onCreate, so it refers to the latest MainActivity created.
     */
    public static MainActivity app;

    private static Typeface typeface;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        app = this;

        // The interstitial is requested when the screen is created; showInterstitial later shows
        // it only if loading has finished, and otherwise does nothing.
        interstitial = new InterstitialAd(this);
        interstitial.loadAd(new AdRequest.Builder().build());

        Button btnPick = findViewById(R.id.btnPickPhoto);
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without a change on another request code, on a cancel, or on a result with no
        // data URI; the tests expect no next screen in these cases.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            originalImage = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // If the URI cannot be opened, originalImage keeps its previous value and no screen is
            // started.
            return;
        }
        startActivity(new Intent(this, CropActivity.class));
    }

    public void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Loads the font from assets on the first call only, then reuses that one Typeface; the
     * context is used only on that first call.
     */
    public static void setTypeFace(TextView textView, Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "DejaVuSans.ttf");
        }
        textView.setTypeface(typeface);
    }
}
