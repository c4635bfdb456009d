package ads.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.banner.BannerState;
import ads.model.AdStatus;

/** M1: remote config, consent, ads start-up, banner by ad-free state, interstitial before settings. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Before
    public void setUp() {
        // A fresh process: the ads SDK is not started yet.
        BannerState.sInitialized.set(false);
        BillingStandIn.reset();
    }

    final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        // The screens' static "in front" flags are cleared as Android would on leaving them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        BillingStandIn.reset();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    <T extends Activity> ActivityController<T> start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        screens.add(controller);
        idle();
        return controller;
    }

    static int adViews(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_container);
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            count += container.getChildAt(i) instanceof AdView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void settingsShowBannerOnlyAfterTheMainScreenStartedTheAds() {
        // The settings screen alone starts no consent and no ads SDK: no banner.
        ActivityController<PrefsActivity> prefs = start(PrefsActivity.class);
        assertEquals(0, adViews(prefs.get()));
        screens.remove(prefs);
        prefs.pause().stop().destroy();

        // The main screen: defaults read, consent not required, SDK started, banner placeholder
        // placed and loaded ("no fill" here, so its container is hidden).
        ActivityController<RecActivity> main = start(RecActivity.class);
        RecActivity rec = main.get();
        assertEquals(AdStatus.ALL_ADS, rec.adManager.fullscreenState);
        assertTrue(BannerState.sInitialized.get());
        assertEquals(1, adViews(rec));
        assertEquals(ViewGroup.GONE, rec.findViewById(R.id.ad_container).getVisibility());
        screens.remove(main);
        main.pause().stop().destroy();

        prefs = start(PrefsActivity.class);
        assertEquals(1, adViews(prefs.get()));
    }

    @Test
    public void adFreeStateKeepsTheBannerAway() throws Exception {
        // A donation at the remote threshold (min_price_for_free_ads 5), bought by the test.
        BillingStandIn.setPurchase(new Purchase(
                "{\"productIds\":[\"donate_5\"],\"purchaseToken\":\"t5\",\"purchaseState\":1}", ""));
        RecActivity rec = start(RecActivity.class).get();
        assertEquals(AdStatus.NO_ADS, rec.adManager.fullscreenState);
        assertNull(rec.adManager.session);
        assertEquals(0, adViews(rec));
    }

    @Test
    public void settingsButtonGoesOnAtOnceWithNoInterstitialLoaded() {
        RecActivity rec = start(RecActivity.class).get();
        rec.findViewById(R.id.rec_retry_button).performClick();
        Intent next = Shadows.shadowOf(rec).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(rec.isFinishing());
    }
}
