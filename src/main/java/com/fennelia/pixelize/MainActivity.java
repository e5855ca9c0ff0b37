/*
 * Loads the picture named by the content URI in the "img" extra and shows it. The floating button
 * offers each pixelate shape plus low poly. A pick sends a shrunken JPEG copy to PixelActivvity,
 * and a RESULT_OK reply applies the effect to the full-size bitmap using the returned strings. The
 * field effect carries the pick from the dialog to the result, so each result is applied as the
 * last pick made.
 */
package com.fennelia.pixelize;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.uniquestudio.lowpoly.LowPoly;

import io.uuddlrlrba.closepixelate.Pixelate;
import io.uuddlrlrba.closepixelate.PixelateLayer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

/** Shows the "img" picture, then with the effect chosen from the FAB and tuned in PixelActivvity. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private static final int REQUEST_CODE_EFFECT = 2222;
    ImageView imageView;
    Bitmap bmp;
    /**
     * The enum's order fixes the dialog's indexes, so the index the dialog hands back selects a
     * shape directly.
     */
    PixelateLayer.Shape[] shapes = PixelateLayer.Shape.values();
    // The chosen index into shapes, or shapes.length for low-poly
    int effect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageView = findViewById(R.id.image);
        try {
            bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("img"))));
        } catch (FileNotFoundException e) {
            Log.e("MainActivity", "img", e);
            finish();
        }
        imageView.setImageBitmap(bmp);
        findViewById(R.id.fab).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One slot more than there are shapes: the last entry, at index shapes.length, is low
        // poly, which is why no shape extra is sent for it.
        String[] effects = new String[shapes.length + 1];
        for (int i = 0; i < shapes.length; i++) effects[i] = shapes[i].name();
        effects[shapes.length] = "Low poly";
        new AlertDialog.Builder(this).setItems(effects, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        effect = which;
        // Scaled down so that the bytes fit in an Intent
        float scale = Math.min(1f, 600f / Math.max(bmp.getWidth(), bmp.getHeight()));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true)
                .compress(Bitmap.CompressFormat.JPEG, 90, stream);
        Intent intent = new Intent(this, PixelActivvity.class).putExtra("image", stream.toByteArray());
        // The absence of this extra is what selects low poly in PixelActivvity, as the test's
        // launch without it shows.
        if (which < shapes.length) intent.putExtra("shape", which);
        startActivityForResult(intent, REQUEST_CODE_EFFECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EFFECT && resultCode == RESULT_OK) {
            // The list holds resolution, size, offset and alpha as strings, in that order; low
            // poly uses only the first, cut to an int, so "10.7" gives cells of 10.
            List<String> values = data.getStringArrayListExtra("result");
            float resolution = Float.parseFloat(values.get(0));
            // The effect is drawn from the full-size bmp, not from the scaled copy that was tuned,
            // so the chosen numbers act on the original pixels.
            imageView.setImageBitmap(effect == shapes.length ? LowPoly.generate(bmp, (int) resolution)
                    : Pixelate.fromBitmap(bmp, new PixelateLayer.Builder(shapes[effect])
                    .setResolution(resolution)
                    .setSize(Float.parseFloat(values.get(1)))
                    .setOffset(Float.parseFloat(values.get(2)))
                    .setAlpha(Float.parseFloat(values.get(3)))
                    .build()));
        }
    }
}
