/*
 * Starts the example game activity under Robolectric with result collection in place. It gives
 * tests short ways to send ad requests, run the splash page, move the main looper's clock, and
 * find views by their text. Requests go through the same "/c/openAdv" and "/c/closeAdv" events the
 * game uses. The results list is filled synchronously during each dispatch, in the order the
 * results are sent.
 */
package cn.norrovia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.ExampleGame;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The example's game, started for a test: what the game receives is kept in results, as
 * "advId state" for /c/openAdvResult and "close advId state" for /c/closeAdvResult.
 */
public class GameRun {
    public final List<String> results = new ArrayList<>();
    public final ActivityController<ExampleGame.GameActivity> game;

    public GameRun() {
        // Registered before the game is set up, so results of requests made during init are
        // recorded as well.
        ULEventDispatcher.getInstance().addEventListener("/c/openAdvResult", 0,
                e -> results.add(((JsonObject) e.data).get("advId").asString() + " " + ((JsonObject) e.data).get("state").asString()));
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdvResult", 0,
                e -> results.add("close " + ((JsonObject) e.data).get("advId").asString() + " " + ((JsonObject) e.data).get("state").asString()));
        // setup runs create, start and resume, so the game activity's onCreate has run by the time
        // the constructor returns.
        game = Robolectric.buildActivity(ExampleGame.GameActivity.class).setup();
    }

    /** Runs the splash page that the SDK started. */
    public ActivityController<ULSplashActivity> startSplash() {
        // Takes the next intent the game activity started and removes it from Robolectric's
        // record, so a second call does not find the same intent.
        return Robolectric.buildActivity(ULSplashActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup();
    }

    public void open(JsonObject json) {
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", json);
    }

    public void open(String advId) {
        open(new JsonObject().add("advId", advId));
    }

    public void close(String advId) {
        ULEventDispatcher.getInstance().dispatchEventWith("/c/closeAdv", new JsonObject().add("advId", advId));
    }

    /** Moves Robolectric's clock on and runs what falls due. */
    public static void idle(long millis) {
        // Only main-looper work due within this span runs; work on other threads, such as a
        // java.util.Timer's thread, is not advanced by it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown view with that text under root, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares characters, so styled or spanned text with the same characters
        // still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first, with children in index order, so the first match in that order is
            // returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public View findGameText(String text) {
        // Searches from the decor view, so text anywhere in the game's window is found.
        return findText(game.get().getWindow().getDecorView(), text);
    }
}
