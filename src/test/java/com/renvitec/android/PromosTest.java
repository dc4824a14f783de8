/*
 * Runs the app's promotions screens end to end under Robolectric against a local RenviTecServer on
 * the port of the app's base_url string. That server answers with the promotions JSON that the
 * test last wrote to a file in the app's files folder. Tests launch MainActivity, tap to the promo
 * tab and pass a condition to App.await before asserting on the grid, the detail screen, the
 * website intent, pushes fed through the Firebase receiver and messaging service, the posted token
 * form, and the toasts of failed fetches. The first serve call creates the server and tearDown
 * stops it; later serve calls only rewrite the file, which the server reads again on each request.
 */
package com.renvitec.android;

import static com.renvitec.android.App.await;
import static com.renvitec.android.App.find;
import static com.renvitec.android.App.launch;
import static com.renvitec.android.App.screen;
import static com.renvitec.android.App.tap;
import static com.renvitec.android.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.gson.JsonObject;
import com.renvitec.android.base.RenviTecApplication;
import com.renvitec.android.data.model.Token;
import com.renvitec.android.firebase.MyFirebaseMessagingService;
import com.renvitec.android.screens.Main.MainActivity;
import com.renvitec.android.screens.Main.promos.PromoDetailFragment;
import com.renvitec.android.screens.Main.promos.PromosListingFragment;
import com.renvitec.server.RenviTecServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PromosTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server and the app's API client meet on this port, so base_url must name an explicit
     * port; Uri.getPort gives -1 when it has none.
     */
    private final int port = Uri.parse(app.getString(R.string.base_url)).getPort();
    private final File promotions = new File(app.getFilesDir(), "promotions.json");
    private RenviTecServer server;

    /**
     * Title and filePath are pasted in unescaped, so they must hold no quote or backslash. The
     * price "49.5" is what the detail screen shows as "Starting at $49.50", and the website URL
     * ends in the id so a test can tell which promotion opened it.
     */
    private static String promotion(int id, String title, String filePath) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"price\": \"49.5\", \"description\": \"Soft\","
                + " \"file_path\": \"" + filePath + "\", \"website_url\": \"https://www.example.com/" + id + "\"}";
    }

    /**
     * serve(a, b) writes "[a,b]" and serve() writes "[]". The server is built only once, because
     * binding the same port a second time would fail; later calls just change the file it reads.
     */
    private void serve(String... items) throws Exception {
        Files.write(promotions.toPath(), ("[" + String.join(",", items) + "]").getBytes("UTF-8"));
        if (server == null) {
            server = new RenviTecServer(port, promotions);
        }
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call serve, such as the ones with no server or
        // with their own failing one.
        if (server != null) {
            server.stop();
        }
    }

    private static RecyclerView grid(MainActivity activity) {
        return find(activity, R.id.recycler_view);
    }

    /**
     * Gives -1 while the current screen is not the listing or its view is not created yet, so a
     * condition such as == 2 stays false instead of failing on a missing grid. It counts the
     * grid's child views.
     */
    private static int promosShown(MainActivity activity) {
        return screen(activity) instanceof PromosListingFragment && screen(activity).getView() != null ? grid(activity).getChildCount() : -1;
    }

    @Test
    public void listFetchesShowsAGridRefreshesAndIsKeptOnReturn() throws Exception {
        serve(promotion(1, "Pillow", ""), promotion(2, "Topper", ""));
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_promo);
        await(() -> promosShown(activity) == 2);
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals("Topper", ((TextView) grid(activity).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // The file now holds three promotions, so if the list were fetched again on return it
        // would show 3; the assertion of 2 below shows the list is kept.
        serve(promotion(1, "Pillow", ""), promotion(2, "Topper", ""), promotion(3, "Blanket", ""));
        tap(grid(activity).getChildAt(0));
        assertTrue(screen(activity) instanceof PromoDetailFragment);
        tap(activity, R.id.iv_left);
        // The sleep and idle give a refetch the chance to run and finish before the count, so the
        // assertion of 2 means something.
        Thread.sleep(300);
        App.idle();
        assertEquals(2, promosShown(activity));

        SwipeRefreshLayout swipeRefresh = find(activity, R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeRefresh, "mListener")).onRefresh();
        await(() -> promosShown(activity) == 3);
    }

    @Test
    public void detailShowsThePromotionOnceItsPictureIsLoadedAndOpensTheWebsite() throws Exception {
        File picture = new File(app.getFilesDir(), "topper.png");
        // The picture is copied into the files folder so that file_path is a file URI the app can
        // load it from.
        Files.copy(new File("src/main/res/drawable/top_edit.png").toPath(), picture.toPath());
        serve(promotion(2, "Topper", Uri.fromFile(picture).toString()));
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_promo);
        await(() -> promosShown(activity) == 1);

        tap(grid(activity).getChildAt(0));
        assertEquals("Promo", text(activity, R.id.tv_title));
        // The promotion's title only becomes visible once its picture has loaded, so the test
        // waits for that before reading the fields.
        await(() -> find(activity, R.id.tv_promo_title).getVisibility() == View.VISIBLE);
        assertEquals("Topper", text(activity, R.id.tv_promo_title));
        assertEquals("Starting at $49.50", text(activity, R.id.tv_price));
        assertEquals("Soft", text(activity, R.id.tv_description));

        tap(activity, R.id.tv_view_on_website);
        // getNextStartedActivity gives the intent started by the tap on the website link.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.example.com/2"), browser.getData());
    }

    /** The push as Google Play services delivers it; returns the notification posted for it. */
    private Notification push(String id, String title) throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first lets the await below wait for exactly one new notification.
        int before = shadowOf(notifications).size();
        // This broadcast, as Google Play services sends it, only makes the receiver start a
        // service with the MESSAGING_EVENT action. Robolectric records that start without running
        // it, so the service is built and started by hand with the same intent.
        new FirebaseInstanceIdReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("id", id).putExtra("title", title));
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.MESSAGING_EVENT", event.getAction());
        Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1);
        await(() -> shadowOf(notifications).size() == before + 1);
        // Notifications of earlier pushes stay posted, so the one for this push is picked by its
        // text.
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
    }

    @Test
    public void pushNotifiesAndItsTapOpensThePromotion() throws Exception {
        serve(promotion(1, "Pillow", ""), promotion(2, "Topper", ""));
        Notification notification = push("2", "Topper is 20% off");
        assertEquals("Check out our new promo", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Topper is 20% off", notification.extras.getString(Notification.EXTRA_TEXT));

        // A second push lands before the first notification is tapped, so the test shows that the
        // first one still opens promotion 2 rather than the latest.
        push("1", "Pillow is 10% off");
        notification.contentIntent.send();
        // send() records the activity start on the application, and launch builds MainActivity
        // from that intent.
        MainActivity activity = launch(shadowOf(app).getNextStartedActivity());
        assertEquals(R.drawable.tab_promo_selected, shadowOf(((android.widget.ImageView) find(activity, R.id.iv_promo)).getDrawable()).getCreatedFromResId());
        await(() -> screen(activity) instanceof PromoDetailFragment);
        assertEquals("Topper", text(activity, R.id.tv_promo_title));
    }

    @Test
    public void pushOfAPromotionNoLongerListedStaysOnTheList() throws Exception {
        serve(promotion(1, "Pillow", ""));
        // Id 9 is not in the served list, so the app has nothing to open and must stay on the
        // list.
        push("9", "Gone").contentIntent.send();
        MainActivity activity = launch(shadowOf(app).getNextStartedActivity());
        await(() -> promosShown(activity) == 1);
        // The sleep and idle let any late switch to a detail screen happen before the check.
        Thread.sleep(200);
        App.idle();
        assertTrue(screen(activity) instanceof PromosListingFragment);
    }

    @Test
    public void saveDeviceTokenPostsTheFormAndGetsTheSavedToken() throws Exception {
        // With no items, serve() only starts the server for the token call.
        serve();
        // toBlocking().first() waits for the server's answer on this thread.
        Token token = RenviTecApplication.getInstance().getRenviTecAPI().saveDeviceToken("f00d", "android", 7).toBlocking().first();

        // The status "200" comes from the server adding it to the echoed form, and the device
        // token is the form field sent back.
        assertEquals("200", token.getStatus());
        assertEquals("f00d", token.getDevice_token());
        // The recorded form shows the app posts the type and the id 7 as form fields.
        JsonObject saved = server.getSavedTokens().get(0);
        assertEquals("android", saved.get("type").getAsString());
        assertEquals("7", saved.get("id").getAsString());
    }

    @Test
    public void answerOtherThan200LeavesTheListEmptyWithoutAMessage() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Takes the server's port with its own server, which answers HTTP 200 with a body whose
        // status is "500", to see how the app treats a failed answer that arrives intact.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/get/promo/list", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"status\": \"500\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        failing.start();
        try {
            MainActivity activity = launch();
            tap(activity, R.id.lyt_nav_promo);
            // Waits for the one request and for the latest dialog to be closed, so the checks run
            // after the app has handled the answer.
            await(() -> requests.get() == 1 && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(grid(activity).getAdapter());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Stopping with no delay frees the port for the next test.
            failing.stop(0);
        }
    }

    @Test
    public void failedFetchTellsOfflineFromServerError() throws Exception {
        // No server listens on the port, so the fetch fails with the network up and the app shows
        // server_error.
        MainActivity activity = launch();
        tap(activity, R.id.lyt_nav_promo);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());

        // A null active network makes the app see itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the toasts makes the await below wait for a new one and not match the
        // server_error toast.
        ShadowToast.reset();
        // Leaving the tab and coming back makes the app fetch the list again.
        tap(activity, R.id.lyt_nav_home);
        tap(activity, R.id.lyt_nav_promo);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(grid(activity).getAdapter());
    }
}
