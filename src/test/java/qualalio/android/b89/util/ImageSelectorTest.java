/*
 * Round-trips an image through the app. A fresh customer uploads the PNG with saveAttachment, the
 * attachment list is fetched, and the first item's imageUrl is handed to an ImageSelector backed
 * by an ImageCache named photos. The server is stopped right after the first load, so the second
 * load of the same url can only succeed from what the first one stored. The file at getLocalPath
 * must hold exactly the uploaded bytes.
 */
package qualalio.android.b89.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galravo.lzfinancial.AppTestSupport;
import com.galravo.lzfinancial.api.ApiRequests;
import com.galravo.lzfinancial.galravo.response.ApiResponse;
import com.galravo.lzfinancial.galravo.response.ItemInfo;
import com.galravo.lzfinancial.session.AppSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qualalio.android.b89.net.RequestHelper;
import server.LenderServer;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    // a 2 x 3 pixel PNG
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==");

    @Test
    public void anImageFromTheServerIsCachedAndServedFromTheCacheLater() throws Exception {
        LenderServer server = AppTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppTestSupport.registerAndLogIn(server, activity, "13800000002", "abc123");
        String userId = AppSession.userInfo.userId;
        File photo = new File(activity.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), PNG);
        // The upload and the listing use the same user id and code, and the test takes item 0 of
        // the list to be the photo just sent.
        AppTestSupport.fetch(activity, ApiRequests.saveAttachment("00150004", userId, photo.getPath(), "", ""),
                RequestHelper.HTTP_POST);
        ApiResponse list = ApiResponse.parse(AppTestSupport.fetch(activity,
                ApiRequests.downloadAttachment(userId, "00150004"), RequestHelper.HTTP_POST));
        String url = ((ItemInfo) list.items.get(0)).imageUrl;

        ImageSelector selector = new ImageSelector(activity, 100);
        selector.addImageCache(activity.getApplication(), new ImageCache(activity, "photos"));
        Bitmap first = selector.loadBitmap(url);
        server.stop();

        assertNotNull(first);
        assertEquals(2, first.getWidth());
        assertArrayEquals(PNG, Files.readAllBytes(new File(selector.getLocalPath(url)).toPath()));
        assertEquals(first, selector.loadBitmap(url));
        // A url on another host must give null rather than a bitmap.
        assertNull(selector.loadBitmap("https://elsewhere.example/a.png"));
    }
}
