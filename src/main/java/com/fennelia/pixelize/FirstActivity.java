/*
 * Lets the user pick a single image from the device and hands it on to MainActivity for editing.
 * Both the photo button and the floating action button play a bounce animation on the tapped view
 * and then open the same Matisse picker. When the picker returns with this activity's request code
 * and RESULT_OK, the chosen Uri is sent to MainActivity as a string extra. Each resume also asks
 * for storage and camera permissions, though nothing here waits for the grant.
 */
package com.fennelia.pixelize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.Permissive;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

public class FirstActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; used to load the animation and to build the intent in
     * onActivityResult.
     */
    Context context;
    /**
     * Holds the Uris Matisse returned for the most recent successful pick; it is only read inside
     * onActivityResult.
     */
    List<Uri> mSelected;
    /**
     * Passed to forResult and checked again in onActivityResult, so only results from this picker
     * start MainActivity.
     */
    private static final int REQUEST_CODE_CHOOSE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        context = this;
        Button startButton = findViewById(R.id.photo_button);
        // Both click listeners behave identically: bounce the tapped view, then open a picker that
        // allows every MIME type, one selection, any orientation and thumbnails at 85% scale
        // loaded through Glide.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                didTapButton(v);

                Matisse.from(FirstActivity.this)
                        .choose(MimeType.allOf())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);

            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                didTapButton(view);

                Matisse.from(FirstActivity.this)
                        .choose(MimeType.allOf())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);

            }
        });
    }


    @Override
    protected void onResume() {

        // Runs on every resume, so the permission request is issued each time the activity returns
        // to the foreground. The granted callback is empty, so a grant triggers nothing here.
        new Permissive.Request(WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE,CAMERA)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {

                    }
                })
                .execute(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request code falls through without navigating.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            // maxSelectable(1) caps the picker at one item, so index 0 is the chosen image.
            Uri uri = mSelected.get(0);
            // The Uri travels in its string form under "img", so the receiver has to parse it back
            // into a Uri.
            startActivity(new Intent(context,MainActivity.class).putExtra("img",uri.toString()));
            Log.d("Matisse", "mSelected: " + mSelected);

        }
    }

    public void didTapButton(View view) {
        // The bounce animation is loaded fresh on each tap, and its interpolator is replaced
        // before the animation starts.
        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

        // Use bounce interpolator with amplitude 0.1 and frequency 20
        BounceInterpolator interpolator = new BounceInterpolator(0.1, 20);
        myAnim.setInterpolator(interpolator);

        view.startAnimation(myAnim);
    }
}
