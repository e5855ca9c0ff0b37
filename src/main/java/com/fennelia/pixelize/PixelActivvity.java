/*
 * Shows an image passed in as bytes in either a pixelated or a low-poly style and lets the user
 * tune that effect with four seek bars. onCreate decodes the bitmap once and picks the mode:
 * pixelate with a shape index when a "shape" extra is present, low-poly otherwise. Dragging a bar
 * only updates its label. Releasing it stores the new value in a field and in the values list,
 * then renders again on an AsyncTask that reads those shared fields. The floating action button
 * returns the values list as "result" with RESULT_OK and finishes.
 */
package com.fennelia.pixelize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.uniquestudio.lowpoly.LowPoly;

import io.uuddlrlrba.closepixelate.Pixelate;
import io.uuddlrlrba.closepixelate.PixelateLayer;

import java.util.ArrayList;

public class PixelActivvity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
    /**
     * These defaults are also the starting bar positions, and they are mirrored as strings in
     * values. The alpha is kept in the range 0 to 1, while its bar works in percent.
     */
    private float resolution = 30f, pSize = 40f, pAlpha = 0.9f, offset = 20f;
    /**
     * Set once in onCreate; it is true when no "shape" extra was given. The background render uses
     * it to choose between low-poly and pixelate.
     */
    private boolean isPoly = false;
    private TextView resText, sizeText, alText, offText;
    ImageView imageView;
    /**
     * bmp is the decoded source and is never reassigned after onCreate; each render overwrites
     * pixelated.
     */
    private Bitmap bmp, pixelated;
    /**
     * Holds the latest render's progress dialog so onDestroy can dismiss it if the activity is
     * torn down mid-render.
     */
    private ProgressDialog runningDialog;
    /**
     * Index into shapes, read from the "shape" extra with a default of 0.
     */
    int shape;
    // Chosen settings returned to the caller: resolution, size, offset, alpha
    ArrayList<String> values = new ArrayList<String>();
    /**
     * Enum constants in declaration order, so the int extra selects a shape by position; for
     * example, 0 picks the first declared shape.
     */
    PixelateLayer.Shape[] shapes = PixelateLayer.Shape.values();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pixel_activvity);

        // The SDK is initialised with the app id from a string resource before the banner request
        // is built.
        MobileAds.initialize(this, getString(R.string.abmob_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);



        imageView = findViewById(R.id.image);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // The list goes back unchanged. For example, if only the alpha bar was released at
                // 55, the list is ["30","40","20","0.55"].
                returnIntent.putStringArrayListExtra("result",values);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }
        });
        resText = findViewById(R.id.res_text);
        offText = findViewById(R.id.offset_text);
        sizeText = findViewById(R.id.size_text);
        alText = findViewById(R.id.alpha_text);
        // This order must match the indices written in onStopTrackingTouch: 0 resolution, 1 size,
        // 2 offset, 3 alpha.
        values.add("30");
        values.add("40");
        values.add("20");
        values.add("0.9");
        if(getIntent().hasExtra("image")){

            byte[] byteArray = getIntent().getByteArrayExtra("image");
            bmp = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
            // The presence of the "shape" extra, not its value, selects pixelate mode. Low-poly
            // uses only resolution, cast to an int, so the size, alpha and offset bars do not
            // change its output.
            if(getIntent().hasExtra("shape")) {
                shape = getIntent().getIntExtra("shape", 0);
                isPoly = false;
                pixelated = Pixelate.fromBitmap(bmp, new PixelateLayer
                        .Builder(shapes[shape])
                        .setResolution(resolution)
                        .setSize(pSize)
                        .setAlpha(pAlpha)
                        .setOffset(offset)
                        .build());
            }
            else{

                isPoly = true;
                pixelated = LowPoly.generate(bmp, (int)resolution);
            }

            // Only reached when an image extra exists. Without one, the image view keeps its
            // layout content.
            imageView.setImageBitmap(pixelated);
        }
        // The bars are set up whether or not an image was passed.
        setupBars();
    }

    private void setupBars(){



        SeekBar resBar = findViewById(R.id.resolution_bar);
        // Float fields print with a decimal, for example "Resolution: 30.0", until the first drag.
        // After that onProgressChanged writes the integer form, "Resolution: 30".
        resBar.setProgress((int)resolution);
        resText.setText("Resolution: "+resolution);
        resBar.setOnSeekBarChangeListener(this);



        SeekBar sizeBar = findViewById(R.id.size_bar);
        sizeBar.setProgress((int)pSize);
        sizeText.setText("Size: "+pSize);
        sizeBar.setOnSeekBarChangeListener(this);

        SeekBar alphaBar = findViewById(R.id.alpha_bar);
        // The bar works in percent, so 0.9 maps to about 90, and the int cast drops any fraction.
        float alphaPercent = pAlpha*100;
        alphaBar.setProgress((int)alphaPercent);
        alText.setText("Brightness: "+alphaPercent);
        alphaBar.setOnSeekBarChangeListener(this);

        SeekBar offsetBar = findViewById(R.id.offset_bar);
        offsetBar.setProgress((int)offset);
        offText.setText("Offset: "+offset);
        offsetBar.setOnSeekBarChangeListener(this);

    }

    /**
     * Each call starts a new task, which reads the field values current at the time it runs.
     */
    private void pixelatePic(){

        new AsyncTask<Void, Void, Void>() {
            // The dialog is created when the task is built on the UI thread, so it appears before
            // doInBackground starts. It cannot be cancelled and is closed in onPostExecute or onDestroy.
            ProgressDialog progressDialog = ProgressDialog.show(PixelActivvity.this, "", "Pixelizing...", true, false);


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the newest task's dialog is tracked; a dialog from an earlier task is
                // overwritten here.
                runningDialog = progressDialog;

            }


            // Runs off the UI thread and only writes pixelated. The image view is touched later,
            // in onPostExecute on the UI thread.
            protected Void doInBackground(Void... item) {
                if(isPoly)
                    pixelated = LowPoly.generate(bmp, (int)resolution);
                else
                    pixelated = Pixelate.fromBitmap(bmp, new PixelateLayer
                        .Builder(shapes[shape])
                        .setResolution(resolution)
                        .setSize(pSize)
                        .setAlpha(pAlpha)
                        .setOffset(offset)
                        .build());

                return null;
            }

            protected void onPostExecute(Void result) {

                imageView.setImageBitmap(pixelated);
                // The isShowing check skips a dialog that has already been closed.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                super.onPostExecute(result);
            }
        }.execute();}


    @Override
    protected void onDestroy() {
        if (runningDialog != null) runningDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label changes while dragging; rendering waits for onStopTrackingTouch, so each
        // release triggers one render.
        switch(seekBar.getId()){
            case R.id.resolution_bar:
                resText.setText("Resolution: "+progress);
                break;
            case R.id.size_bar:
                sizeText.setText("Size: "+progress);
                break;
            case R.id.offset_bar:
                offText.setText("Offset: "+progress);
                break;
            case R.id.alpha_bar:
                // Shows the raw percent from 0 to 100, while pAlpha holds that value divided by
                // 100.
                alText.setText("Brightness: "+progress);
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each case updates the field before calling pixelatePic, so the task's background step
        // reads the new value. The list entry is set either before or after the call, and the
        // rendering does not read it.
        switch(seekBar.getId()){
            case R.id.resolution_bar:
                resolution = seekBar.getProgress();
                values.set(0,String.valueOf(seekBar.getProgress()));
                pixelatePic();
                break;
            case R.id.size_bar:
                pSize = seekBar.getProgress();
                pixelatePic();
                values.set(1,String.valueOf(seekBar.getProgress()));
                break;
            case R.id.offset_bar:
                offset = seekBar.getProgress();
                pixelatePic();
                values.set(2,String.valueOf(seekBar.getProgress()));
                break;
            case R.id.alpha_bar:
                // Dividing by 100f keeps the fraction, so 55 becomes 0.55; integer division would
                // give 0.
                pAlpha = seekBar.getProgress()/100f;
                pixelatePic();
                // Alpha is recorded as a fraction string, while the other three bars record their
                // integer progress.
                values.set(3,String.valueOf(pAlpha));
                break;
        }
    }
}
