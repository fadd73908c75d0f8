/*
 * STAND-IN for the device camera, which the host can't have. A picture is an image file: the path
 * comes from the scanner intent's extra EXTRA_PICTURE, else from the system property
 * PROPERTY_PICTURE. Each takePicture reads the file as it is then, so replacing the file gives the
 * next picture.
 */
package standin.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraStandIn {

    public static final String EXTRA_PICTURE = "standin.camera.PICTURE";
    public static final String PROPERTY_PICTURE = "standin.camera.picture";

    private CameraStandIn() {
    }

    /**
     * The picture decoded to a Bitmap, or null when no image file is named or it can't be read.
     */
    public static Bitmap takePicture(Intent intent) {
        String path = intent.getStringExtra(EXTRA_PICTURE);
        if (TextUtils.isEmpty(path)) {
            path = System.getProperty(PROPERTY_PICTURE);
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
