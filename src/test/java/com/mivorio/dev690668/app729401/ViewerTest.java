/*
 * Robolectric tests of the viewer activity Gallery122264_Content, opened at a pager position given
 * by the index_position extra. The helpers reach each page's view through the pager adapter's
 * fragmentReferences, so only pages whose fragments exist can be read: the current page and, as
 * the tests assume, its neighbour. To read a farther page the tests move the pager and idle the
 * main looper first.
 */
package com.mivorio.dev690668.app729401;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static ActivityController<Gallery122264_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery122264_Content.class)
                .putExtra("index_position", position);
        // setup() takes the activity through create, start and resume with this intent, so the
        // pager and its first pages exist when this returns.
        return Robolectric.buildActivity(Gallery122264_Content.class, intent).setup();
    }

    static View page(Gallery122264_Content activity, int position) {
        return activity.pagerAdapter.fragmentReferences.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachPageWithPhotoTitleAndCaptionAndSwipes() throws Exception {
        Gallery122264_Content activity = open(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green wallpaper", text(page, R.id.caption));
        // The texts are checked at once, but the photo is awaited until page 1's ImageView holds a
        // drawable, since it may be set later.
        GalleryTest.idleUntil(() -> ((ImageView) page(activity, 1).findViewById(R.id.photo)).getDrawable() != null);

        activity.pager.setCurrentItem(2);
        // Idling lets the pager build page 2 before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", text(page(activity, 2), R.id.title));
        assertEquals("A blue wallpaper", text(page(activity, 2), R.id.caption));
    }

    @Test
    public void captionsToggleOnAllBuiltPagesAndSurviveRecreation() {
        ActivityController<Gallery122264_Content> controller = open(0);
        Gallery122264_Content activity = controller.get();
        View current = page(activity, 0).findViewById(R.id.caption);
        assertEquals(View.VISIBLE, current.getVisibility());

        // Hiding captions is expected to reach every built page: the current page's caption fades
        // out, and page 1's caption must be invisible as well.
        shadowOf(activity).clickMenuItem(R.id.captions);
        // The fade starts from a posted AnimationStarter; a drawn frame may end it at once.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stepping one task at a time stops as soon as the fade is attached, and stops on an empty
        // queue too, so a missing animation fails the assertion instead of looping forever.
        while (current.getAnimation() == null && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertNotNull(current.getAnimation());
        // Visibility is already INVISIBLE while the fade runs, so the check doesn't wait for the
        // animation's end.
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertEquals(View.INVISIBLE, page(activity, 1).findViewById(R.id.caption).getVisibility());

        // recreate() destroys and rebuilds the activity through its saved state; the new instance
        // must restore the hidden captions on page 0 and apply them to page 2 when that page is
        // built later.
        activity = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(activity, 0).findViewById(R.id.caption).getVisibility());
        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page(activity, 2).findViewById(R.id.caption).getVisibility());
    }
}
