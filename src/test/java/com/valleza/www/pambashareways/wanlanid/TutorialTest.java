/*
 * Opens the wanlanid tutorial screen directly and checks its two-step flow: the first tap on its
 * picture swaps in the second image and starts nothing, and the second tap starts MainActivity.
 */
package com.valleza.www.pambashareways.wanlanid;

import android.widget.ImageView;

import com.valleza.www.pambashareways.JobTestBase;
import com.valleza.www.pambashareways.R;
import com.valleza.www.pambashareways.activity.MainActivity;
import com.valleza.www.pambashareways.activity.ShowTutorialWanlanidActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** In the wanlanid build, the tutorial, on its own host (nothing in the app opens it). */
public class TutorialTest extends JobTestBase {

    @Test
    public void secondPictureThenHome() {
        ShowTutorialWanlanidActivity tutorial = open(ShowTutorialWanlanidActivity.class);
        ImageView picture = tutorial.findViewById(R.id.imageView);
        click(tutorial, R.id.imageView);
        assertEquals(R.drawable.example_seater, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Checked between the two taps, so a first tap that already leaves the tutorial fails here
        // and not at the last assertion.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(tutorial, R.id.imageView);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
