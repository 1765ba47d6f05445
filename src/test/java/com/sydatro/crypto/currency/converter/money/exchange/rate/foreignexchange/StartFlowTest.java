/*
 * Walks the app's launch flow under Robolectric: the splash screen, then the progress screen, then
 * whichever screen the start button routes to, which depends on a stored route and on the
 * first-launch flag. Other tests check that each navigation menu item starts its screen, that a
 * LINK extra on the splash or push-notification activity opens that link with a view intent, and
 * that the privacy screen shows rendered policy text. progressScreen is the shared entry: it idles
 * past the splash and taps the start button, and the caller's next() then picks up the activity
 * that the tap started.
 */
package com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sydatro.crypto.currency.converter.money.exchange.rate.foreignexchange.New_Module.Currency_Calculator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends AppTestBase {
    /**
     * Any URL would do here, because the tests only check that the opened intent carries this
     * value back unchanged.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=example";

    /** Splash, then the progress screen until its start button shows; returns that screen. */
    private static Activity progressScreen() throws InterruptedException {
        Activity splash = shown(Robolectric.buildActivity(SplashActivity.class).setup().get());
        idle(2000);
        Activity progress = next(splash, ProgressActivity.class);
        View start = startButton(progress);
        // The button is checked to be visible before it is tapped, so the flow stops here if the
        // progress screen never shows it.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        return progress;
    }

    @Test
    public void startButtonOpensWelcomeWhenNoRouteIsStored() throws Exception {
        Activity welcome = next(progressScreen(), WelcomeActivity.class);

        welcome.findViewById(R.id.btn_continue).performClick();

        next(welcome, MainActivity.class);
        // Continuing from the welcome screen clears the first-launch flag, and
        // welcomeIsSkippedOnLaterLaunches relies on that flag.
        assertFalse(new PrefManager(welcome).isFirstTimeLaunch());
    }

    @Test
    public void startButtonFollowsTheStoredRoute() throws Exception {
        // commit() writes synchronously, so the route "Stats" is stored before the flow starts,
        // and the start button must then open Stats.
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE)
                .edit().putString("Default_Activity", "Stats").commit();

        next(progressScreen(), Stats.class);
    }

    @Test
    public void welcomeIsSkippedOnLaterLaunches() {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // With the flag already cleared, the welcome screen finishes during setup and starts
        // MainActivity instead.
        assertTrue(welcome.isFinishing());
        next(welcome, MainActivity.class);
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity main = shown(Robolectric.buildActivity(MainActivity.class).setup().get());
        int[] items = {R.id.nav_converter, R.id.nav_calculator, R.id.nav_favorites, R.id.nav_privacy};
        Class<?>[] screens = {HomeActivity.class, Currency_Calculator.class, FavoritesActivity.class, PrivacyPolicy.class};

        // The items and screens arrays pair by index, and getNextStartedActivity removes the
        // intent it returns, so each pass sees only the start that its own item caused.
        for (int i = 0; i < items.length; i++) {
            main.mNavigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void linkExtraOpensTheStore() {
        Intent withLink = new Intent().putExtra("LINK", LINK);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, withLink).setup().get();
        assertStoreOpened(splash);

        ActivityController<PushNotification> push = Robolectric.buildActivity(PushNotification.class, withLink).setup();
        assertStoreOpened(push.get());
        // Pausing the push-notification activity after it opens the link must make it finish.
        push.pause();
        assertTrue(push.get().isFinishing());
    }

    private static void assertStoreOpened(Activity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(LINK), store.getData());
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();

        String text = ((TextView) policy.findViewById(R.id.policy)).getText().toString();
        // The text itself is the failure message, and the absence of "<p>" means the policy markup
        // was rendered rather than shown raw.
        assertTrue(text, text.startsWith("Privacy policy") && !text.contains("<p>"));
    }
}
