/*
 * Launches the gallery grid and viewer under Robolectric and checks the title, the three
 * thumbnails, the ad, opening the viewer, Up navigation, ImageTarget's tag rule and a timing race
 * in BitmapLoader. Tests that wait on decoding go through idleUntil, since BitmapLoader decodes
 * off the main thread and its results arrive through the main looper.
 */
package com.mivorio.dev690668.app729401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Runs the main looper until the condition holds, while BitmapLoader decodes in the background. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds; the final assert turns a timeout into a
        // failure instead of a hang.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // this suits only positions on screen; all three are here.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    @Test
    public void startsOnGridWithTitleThumbnailsAndAd() throws Exception {
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle());
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Waits for all three, since each thumbnail arrives separately.
        idleUntil(() -> thumbnail(recycler, 0).getDrawable() != null
                && thumbnail(recycler, 1).getDrawable() != null
                && thumbnail(recycler, 2).getDrawable() != null);
        // The thumbnails are square and each shows its own asset: red, green, blue.
        ImageView second = thumbnail(recycler, 1);
        assertEquals(second.getLayoutParams().width, second.getLayoutParams().height);
        Bitmap bitmap = ((BitmapDrawable) second.getDrawable()).getBitmap();
        // Pixel (10, 10) must be mostly green, proving position 1 got the second asset and not
        // another one.
        int pixel = bitmap.getPixel(10, 10);
        assertTrue(Color.green(pixel) > Color.red(pixel) && Color.green(pixel) > Color.blue(pixel));
        // A null tag shows ImageTarget delivered the bitmap and cleared the tag.
        assertNull(second.getTag());
        LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
        // The banner added by AdHelper.loadContentAd is the layout's first child.
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText());
    }

    @Test
    public void tappingSecondThumbnailOpensViewerAtIt() {
        Gallery122264 activity = Robolectric.setupActivity(Gallery122264.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery122264_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the tapped adapter position to the viewer.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // The interstitial runs the start once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upFromViewerReachesGridAndGridHasNoUp() {
        Gallery122264 grid = Robolectric.setupActivity(Gallery122264.class);
        // MivorioActivity.onCreate sets this bit from isParentReachable, so the grid must answer
        // false and the viewer true.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery122264_Content viewer = Robolectric.setupActivity(Gallery122264_Content.class);
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // home goes through MivorioActivity.onOptionsItemSelected, which starts the parent with
        // CLEAR_TOP and finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery122264.class.getName(), started.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageTargetLeavesRecycledCellAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The view now waits for b.jpg, as a recycled cell would, so a late a.jpg delivery must
        // leave it alone.
        view.setTag("b.jpg");
        new ImageTarget(view, "a.jpg").onBitmapLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());
        new ImageTarget(view, "b.jpg").onBitmapLoaded(drawable);
        assertNotNull(view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void thumbnailRequestedAsTheLoaderFinishesAnotherStillLoads() {
        // Spins on the looper rather than idleUntil, whose sleep lets the worker end first, so the
        // second request often comes while the worker is leaving its loop for an empty queue.
        String dir = "Gallery122264/gallery_729401_690668_122264/";
        for (int i = 0; i < 200; i++) {
            // A fresh loader each round, so no round reuses an earlier loader's state; 200 rounds
            // make the rare timing likely to occur.
            BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
            final int[] loaded = {0};
            // One two-second deadline covers both loads of a round; the int array lets the lambdas
            // count.
            long deadline = System.currentTimeMillis() + 2000;
            loader.load(dir + "thumb1.jpg", drawable -> loaded[0]++);
            while (loaded[0] < 1 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The second callback must still come, so a request made while the worker is ending
            // cannot be dropped.
            loader.load(dir + "thumb2.jpg", drawable -> loaded[0]++);
            while (loaded[0] < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, loaded[0]);
        }
    }
}
