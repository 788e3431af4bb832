/*
 * Drives the SDK end to end on Robolectric's main looper. That looper only advances when the test
 * idles it, so each step is followed by an idle that lets delayed answers arrive. Result listeners
 * go on the shared dispatcher before the activity starts, so no result is missed. The splash
 * activity is built by hand from the intent the SDK asked to start, because Robolectric records
 * started activities rather than launching them.
 */
package cn.norrovia.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start. Robolectric plays the phone and this class the host and the game: the game's
 * activity starts the SDK, the SDK's splash page shows its ad until it closes, then the game asks
 * for a video, an interstitial and a banner, closes the banner, and prints each result it gets.
 * Run it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            NorroViaManager.init(this);
        }

        @Override
        protected void onDestroy() {
            NorroViaManager.dispose();
            super.onDestroy();
        }
    }

    @Test
    public void play() {
        for (final String resultPath : new String[]{"/c/openAdvResult", "/c/closeAdvResult"}) {
            ULEventDispatcher.getInstance().addEventListener(resultPath, 0, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent e) {
                    System.out.println("game got " + resultPath + " " + e.data);
                }
            });
        }
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        // getNextStartedActivity returns the intent passed to startActivity during setup, or null
        // if none was started; in that case the next line throws.
        Intent splashIntent = shadowOf(game.get()).getNextStartedActivity();
        System.out.println("the SDK started " + splashIntent.getComponent().getClassName());
        ActivityController<ULSplashActivity> splash = Robolectric.buildActivity(ULSplashActivity.class, splashIntent).setup();
        // Idles in one-second steps so the loop can stop as soon as the splash page finishes,
        // giving up after 30 seconds of looper time.
        for (int second = 0; second < 30 && !splash.get().isFinishing(); second++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println(splash.get().isFinishing() ? "the splash ad closed and its page is gone" : "the splash page is still up");
        // Takes the splash through pause, stop and destroy so its teardown runs before the game
        // sends its requests.
        splash.pause().stop().destroy();

        for (String advId : new String[]{"video_01", "inter_01", "banner_01"}) {
            System.out.println("game asks /c/openAdv " + advId);
            ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", new JsonObject().add("advId", advId));
            // Gives each request a second of looper time so its delayed answers can arrive before
            // the next request is sent.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("game asks /c/closeAdv banner_01");
        ULEventDispatcher.getInstance().dispatchEventWith("/c/closeAdv", new JsonObject().add("advId", "banner_01"));
        // Runs only what is already due without moving the clock; destroying the game activity
        // afterwards disposes the SDK through onDestroy.
        shadowOf(getMainLooper()).idle();
        game.pause().stop().destroy();
    }
}
