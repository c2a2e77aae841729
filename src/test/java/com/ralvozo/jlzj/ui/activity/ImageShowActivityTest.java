/*
 * Serves a generated picture through the stub's media host and checks that ImageShowActivity shows
 * it and closes on a tap. The picture is stored in the stub's headpics table under the url's path
 * as Base64 PNG bytes, and the activity is then built with that url. The bitmap's arrival is
 * polled because the load is asynchronous.
 */
package com.ralvozo.jlzj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralvozo.jlzj.R;
import com.ralvozo.jlzj.Wait;
import com.ralvozo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The image viewer: ImageShowActivity with a "url" extra, here a picture the media host serves. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {

    @Test
    public void showsThePictureAtItsUrlAndATapCloses() throws Exception {
        // Started and reset here because this class has no setUp; the reset clears rows that other
        // tests added.
        StubServer.start();
        StubServer.reset();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 × 30 RGB image, written as PNG with the JDK's ImageIO.
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        JsonObject row = new JsonObject();
        row.addProperty("uid", "1001");
        row.addProperty("path", "upload/headpic/1001_9.png");
        row.addProperty("facestream", Base64.getEncoder().encodeToString(png.toByteArray()));
        StubServer.store().rows("headpics").add(row);

        Intent intent = new Intent().putExtra("url", "https://media.example/upload/headpic/1001_9.png");
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.img_pic);
        // The 40 × 30 picture, fitted to the view's width
        assertTrue(Wait.until(() -> picture.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
        // The 4:3 shape holds: a view 320 wide gives a bitmap 240 high, and 320 × 3 = 240 × 4.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
        Thread.sleep(310); // xUtils drops a click within 300 ms of another test's
        // One tap on the picture finishes the screen.
        picture.performClick();
        assertTrue(activity.isFinishing());
    }
}
