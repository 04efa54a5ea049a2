/*
 * Starts KonotorPhotoViewActivity with a "kon_m" extra holding an image URL on the test back end.
 * The test then waits until the photo view shows a loaded bitmap and checks that the bitmap has a
 * width. The image loads asynchronously, so the drawable is polled with waitUntil rather than read
 * right after setup.
 */
package com.tordemex.konotor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.tordemex.konotor.access.K;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KonotorPhotoViewActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    @Test
    public void showsThePictureAtTheUrl() {
        // The image path is appended to what BackEnd.start() returns, so the URL points at the
        // back end the tests started.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KonotorPhotoViewActivity.class)
                .putExtra("kon_m", BackEnd.start() + "/banners/gocab.png");
        ImageView photo = (ImageView) Robolectric.buildActivity(KonotorPhotoViewActivity.class, intent).setup().get().findViewById(K.id.photo_view);
        // The ImageView is found once after setup; waitUntil keeps reading its drawable until a
        // BitmapDrawable appears.
        AppTesting.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        assertEquals(true, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);
    }
}
