/*
 * Robolectric tests that drive the activities through their views and shadows and compare the
 * bitmaps they show, pixel by pixel, with what the effect classes produce. A 60×40 gradient
 * picture, encoded once as PNG per test instance, serves both as content behind a registered URI
 * and as the bytes passed to PixelActivvity. They cover the picker round trip from FirstActivity,
 * effect choice and result handling in MainActivity, and rendering, re-rendering and returned
 * values in PixelActivvity.
 */
package com.fennelia.pixelize;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.uniquestudio.lowpoly.LowPoly;

import io.uuddlrlrba.closepixelate.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PixelizeTest {
    /**
     * Every pixel differs: red rises 4 per column and green 6 per row, so x=59 gives 236 and y=39
     * gives 234, both within 0 to 255.
     */
    private final Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
    private final ByteArrayOutputStream png = new ByteArrayOutputStream();
    {
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 40; y++) picture.setPixel(x, y, Color.rgb(x * 4, y * 6, 128));
        // PNG is lossless, so decoding these bytes gives back exactly picture, which the sameAs
        // checks against picture rely on.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    }

    /**
     * Reads the bitmap set on the image view; assertSame on two reads tells whether a new bitmap
     * was set in between.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so views and their listeners exist before
        // the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstActivityAsksPermissionsBouncesAndPickedPhotoOpensMainActivity() {
        FirstActivity activity = launch(FirstActivity.class, new Intent());
        assertNotNull(activity.getSupportActionBar());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // With amplitude 0.1 at time 1 the factor e^-10 is about 4.5e-5, so the result lies within
        // 1e-3 of 1 whatever the cosine gives.
        assertEquals(1, new BounceInterpolator(0.1, 20).getInterpolation(1), 1e-3);
        ShadowActivity.IntentForResult picker = null;
        // The photo button and the FAB must each bounce and start the picker with request code
        // 1111; picker keeps the last one for the results below.
        for (int id : new int[]{R.id.photo_button, R.id.fab}) {
            View button = activity.findViewById(id);
            button.performClick();
            assertTrue(button.getAnimation().getInterpolator() instanceof BounceInterpolator);
            picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals(1111, picker.requestCode);
        }
        // Clearing first means the null check after the canceled result sees only what that result
        // started.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(picker.intent, RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A returned URI must be passed on as the "img" string extra of the next activity.
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals("content://pics/1", shadowOf(activity).getNextStartedActivity().getStringExtra("img"));
    }

    @Test
    public void mainActivityAppliesChosenEffectWithReturnedSettings() {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(Uri.parse("content://pics/1"), new ByteArrayInputStream(png.toByteArray()));
        MainActivity activity = launch(MainActivity.class, new Intent().putExtra("img", "content://pics/1"));
        assertTrue(shown(activity).sameAs(picture));
        // Values in the order resolution, size, offset, alpha; "0.8f" still parses as 0.8, since
        // Float.parseFloat accepts a trailing f.
        Intent result = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList("10", "6", "2", "0.8f")));
        // Item 0 is the first shape, Circle, and item 3 equals the count of shapes, so it is low
        // poly.
        for (int item : new int[]{0, 3}) {
            activity.findViewById(R.id.fab).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            Intent pixel = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertTrue(pixel.getByteArrayExtra("image").length > 0);
            // Low poly sends no shape extra, so the default -1 comes back.
            assertEquals(item == 0 ? 0 : -1, pixel.getIntExtra("shape", -1));
            Bitmap before = shown(activity);
            shadowOf(activity).receiveResult(pixel, RESULT_CANCELED, null);
            // A canceled result must leave the very same bitmap object in place.
            assertSame(before, shown(activity));
            shadowOf(activity).receiveResult(pixel, RESULT_OK, result);
            assertTrue(shown(activity).sameAs(item == 3 ? LowPoly.generate(picture, 10) : Pixelate.fromBitmap(picture,
                    new PixelateLayer.Builder(PixelateLayer.Shape.Circle).setResolution(10).setSize(6).setOffset(2).setAlpha(0.8f).build())));
        }
    }

    @Test
    public void pixelActivvityRendersRerendersOnReleaseAndReturnsValues() {
        Intent intent = new Intent().putExtra("image", png.toByteArray());
        // Without a shape extra PixelActivvity starts in low poly with cells of 30.
        assertTrue(shown(launch(PixelActivvity.class, intent)).sameAs(LowPoly.generate(picture, 30)));
        var controller = Robolectric.buildActivity(PixelActivvity.class, intent.putExtra("shape", 2)).setup();
        PixelActivvity activity = controller.get();
        PixelateLayer.Builder square = new PixelateLayer.Builder(PixelateLayer.Shape.Square);
        // With shape 2, Square, the starting settings are resolution 30, size 40, offset 20 and
        // alpha 0.9.
        assertTrue(shown(activity).sameAs(Pixelate.fromBitmap(picture, square.setResolution(30).setSize(40).setOffset(20).setAlpha(0.9f).build())));
        // The background part of each AsyncTask now runs at once on the calling thread; idling the
        // main looper then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each pair is a seek bar and the progress to set; alpha progress 50 becomes 0.5, as the
        // expected bitmap and the returned "0.5" show.
        for (int[] bar : new int[][]{{R.id.resolution_bar, 12}, {R.id.size_bar, 7}, {R.id.offset_bar, 3}, {R.id.alpha_bar, 50}}) {
            Bitmap before = shown(activity);
            SeekBar seekBar = activity.findViewById(bar[0]);
            seekBar.setProgress(bar[1]);
            // Moving a bar alone must not render; only releasing it does.
            assertSame(before, shown(activity));
            activity.onStopTrackingTouch(seekBar);
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog shown during a render must be gone once its result is delivered.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("Brightness: 50", ((TextView) activity.findViewById(R.id.alpha_text)).getText().toString());
        assertTrue(shown(activity).sameAs(Pixelate.fromBitmap(picture, square.setResolution(12).setSize(7).setOffset(3).setAlpha(0.5f).build())));
        activity.findViewById(R.id.fab).performClick();
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        // Values come back as strings in the order MainActivity reads them.
        assertEquals(Arrays.asList("12", "7", "3", "0.5"), shadowOf(activity).getResultIntent().getStringArrayListExtra("result"));
        // An executor that drops each task leaves the render unfinished, so recreating the
        // activity mid-render checks that its dialog is not left showing.
        ShadowPausedAsyncTask.overrideExecutor(still -> {});
        activity.onStopTrackingTouch(activity.findViewById(R.id.size_bar));
        controller.recreate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
