/*
 * Drives the donation dialog end to end under Robolectric: each test starts a real settings or
 * main activity, lets BillingStandIn serve the three products added in setUp, and checks the
 * dialog's rows, message and checkbox, or the AdStatus that BillingManager derives from purchases
 * pushed in through BillingStandIn.setPurchase. Remote Config defaults name the product ids on
 * offer, so setUp sets them and adds matching ProductDetails before any activity starts, and
 * tearDown clears both so every test begins alike. The helpers idle, until, start, dialog, message
 * and rows hold the looper pumping and view lookups the tests share.
 */
package app.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.model.AdStatus;
import app.lifecycle.jobs.BillingManager;
import app.recorder.ui.RecActivityClickListener;
import app.settings2.SettingsFragment;

/** P5: the donation / remove-ads dialog over the Play Billing stand-in, and the ads mode purchases give. */
@RunWith(RobolectricTestRunner.class)
public class DonationDialogTest {
    Application app;
    /**
     * Controllers of every activity started through start(); tearDown walks them so no activity
     * outlives its test.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Creates the androidx.startup InitializationProvider, whose creation runs the App Startup
        // initializers, because Robolectric does not create manifest providers by itself.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // Resets BillingStandIn before this test configures it.
        BillingStandIn.reset();
        // The Play Store is there: the billing service connects.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        // Offers donate_1 and donate_5 as one-time products and subs_1 as a subscription; the ids
        // match the ProductDetails added below.
        remoteLists("donate_1,donate_5", "subs_1");
        // Each ProductDetails is built from its JSON form; priceAmountMicros is the price times
        // 1,000,000, so 1000000 is $1.00 and 5000000 is $5.00, matching formattedPrice.
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"donate_1\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"$1.00\",\"priceAmountMicros\":1000000,\"offerToken\":\"o1\"}}"));
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"donate_5\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"formattedPrice\":\"$5.00\",\"priceAmountMicros\":5000000,\"offerToken\":\"o5\"}}"));
        // A subscription carries its price in a pricing phase instead of
        // oneTimePurchaseOfferDetails: 990000 micros is $0.99 for a billingPeriod of P1M, the ISO
        // 8601 form of one month.
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"subs_1\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerToken\":\"s1\","
                + "\"pricingPhases\":[{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"billingPeriod\":\"P1M\"}]}]}"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Pauses, stops and destroys in Android's lifecycle order so each activity's teardown
            // code runs before the next test.
            screen.pause().stop().destroy();
        }
        BillingStandIn.reset();
        // Empty lists replace the defaults, which otherwise stay on the single
        // FirebaseRemoteConfig instance into the next test.
        remoteLists("", "");
    }

    /** The remote lists of offered products (the Remote Config defaults a console would set). */
    static void remoteLists(String iap, String subs) {
        Map<String, Object> lists = new HashMap<>();
        // Each list goes in twice, as the full list and as the visible one, both with the same
        // comma-separated ids.
        lists.put("iap", iap);
        lists.put("iap_visible", iap);
        lists.put("subs", subs);
        lists.put("subs_visible", subs);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(lists);
    }

    static void idle() {
        // Ten rounds, each advancing the main looper's clock by 100 ms and then sleeping 20 ms of
        // real time: posted and delayed main-thread work up to one second ahead runs, and other
        // threads get about 200 ms to post their results back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    /** Idles until the billing work made [done] true (at most a few seconds). */
    static void until(java.util.function.BooleanSupplier done) {
        // Up to 50 idle() rounds, each one simulated second, so the wait tops out near 50
        // simulated seconds; it stops as soon as done holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
        }
        // Checks once more after the loop, so a condition never met fails the test here rather
        // than at a later assertion.
        assertTrue(done.getAsBoolean());
    }

    <T extends Activity> T start(Class<T> screen) {
        // setup() carries the activity through create, start, post-create, resume and visible; the
        // controller is kept so tearDown can finish it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
        screens.add(controller);
        // Idles so work the activity posted while starting has run before the test looks at it.
        idle();
        return controller.get();
    }

    static DialogFragment dialog(FragmentActivity activity) {
        // Returns null when no fragment with that tag was added; the cast passes null along.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("F5.i");
    }

    static String message(DialogFragment dialog) {
        // getDialog() is null until the fragment has shown its dialog, so callers idle first.
        return ((TextView) dialog.getDialog().findViewById(R.id.textView)).getText().toString();
    }

    static RecyclerView rows(DialogFragment dialog) {
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        // Measures and lays out the list at 1000 by 1000 pixels so the RecyclerView binds and
        // attaches its row views; the tests read rows with getChildAt, which returns only attached
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void settingsOpenTheDialogWithTheProductsAndAPurchaseStarts() {
        PrefsActivity settings = start(PrefsActivity.class);
        // Waits for the ads state to exist and hold three settingsItems; setUp adds three
        // products.
        until(() -> settings.getAdsState() != null && settings.getAdsState().settingsItems.size() == 3);
        BillingManager billing = (BillingManager) settings.getAdsState();
        SettingsFragment root = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("w5.I");
        // Clicking this preference opens the donation dialog the rest of the test inspects.
        root.findPreference(settings.getString(2131952031)).performClick();
        idle();
        DialogFragment donation = dialog(settings);
        assertTrue(donation.getDialog().isShowing());
        RecyclerView list = rows(donation);
        // Two rows while the subscriptions checkbox is off: donate_1 and donate_5, the two
        // one-time products.
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row joins a label with donate_1's formattedPrice.
        assertEquals("Coffee: $1.00", ((TextView) list.getChildAt(0)).getText().toString());
        // The message names donate_5's price.
        assertTrue(message(donation).contains("$5.00"));
        CheckBox subscriptions = donation.getDialog().findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, subscriptions.getVisibility());
        // Checking the box switches the list to subscriptions: subs_1 is the only one, so one row,
        // and the message becomes a fixed resource string.
        subscriptions.performClick();
        idle();
        assertEquals(1, rows(donation).getAdapter().getItemCount());
        assertEquals(settings.getString(2131951754), message(donation));
        // Unchecking brings the one-time rows back before a row is clicked.
        subscriptions.performClick();
        idle();

        // Clicking the first row, the $1.00 product, starts a purchase and dismisses the dialog.
        rows(donation).getChildAt(0).performClick();
        idle();
        assertFalse(donation.isAdded());
        // No purchase has completed yet, so ads stay at ALL_ADS.
        assertEquals(AdStatus.ALL_ADS, billing.currentState());
    }

    @Test
    public void unpaidStoreShowsNoProductsAndKeepsTheAds() {
        // A second reset after setUp leaves BillingStandIn without the products setUp added.
        BillingStandIn.reset();
        PrefsActivity settings = start(PrefsActivity.class);
        assertEquals(AdStatus.ALL_ADS, settings.getAdsState().currentState());
        // Opens the dialog through the activity's ads field rather than the preference.
        settings.ads.showConsentDialog();
        idle();
        DialogFragment donation = dialog(settings);
        // No products means no rows, and the subscriptions checkbox is hidden with GONE.
        assertEquals(0, rows(donation).getAdapter().getItemCount());
        assertEquals(View.GONE, donation.getDialog().findViewById(R.id.checkBox).getVisibility());
        // A toast reports the empty offer; its text is compared with a resource string fetched by
        // id.
        assertEquals(settings.getString(2131951746), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensTheDialog() {
        try {
            RecActivity main = start(RecActivity.class);
            // RecActivityClickListener 3: the main screen's "remove ads" action.
            new RecActivityClickListener(main, 3).onClick(null);
            idle();
            // The main screen shows the dialog under the same fragment tag as settings does.
            assertTrue(dialog(main).getDialog().isShowing());
        } finally {
            // The main screen asked CameraSupport about a phone without cameras: later tests start clean.
            PrefsActivityTest.forgetCameras();
        }
    }

    @Test
    public void onlyCompletedPurchasesAtTheThresholdOrASubscriptionRemoveTheAds() throws Exception {
        PrefsActivity settings = start(PrefsActivity.class);
        until(() -> settings.getAdsState() != null && settings.getAdsState().settingsItems.size() == 3);
        BillingManager billing = (BillingManager) settings.getAdsState();
        SettingsFragment root = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("w5.I");
        // Saves the summary before any purchase so the step below can show that a small donation
        // leaves it unchanged.
        String summary = root.findPreference(settings.getString(2131952031)).getSummary().toString();
        // purchaseState 2 is PENDING in Play Billing's Purchase.PurchaseState; a pending purchase
        // leaves ads at ALL_ADS.
        BillingStandIn.setPurchase(new Purchase("{\"productId\":\"donate_5\",\"purchaseState\":2,\"purchaseToken\":\"p0\"}", ""));
        idle();
        assertEquals(AdStatus.ALL_ADS, billing.currentState());
        // A completed (state 1) donate_1 purchase lowers ads only to LIMITED_ADS, and the summary
        // stays as saved.
        BillingStandIn.setPurchase(new Purchase("{\"productId\":\"donate_1\",\"purchaseState\":1,\"purchaseToken\":\"p1\"}", ""));
        until(() -> billing.currentState() == AdStatus.LIMITED_ADS);
        assertEquals(summary, root.findPreference(settings.getString(2131952031)).getSummary().toString());
        // A completed donate_5 purchase brings NO_ADS.
        BillingStandIn.setPurchase(new Purchase("{\"productId\":\"donate_5\",\"purchaseState\":1,\"purchaseToken\":\"p5\"}", ""));
        until(() -> billing.currentState() == AdStatus.NO_ADS);
        // Idles once more so the preference summary follows the state change.
        idle();
        assertEquals(settings.getString(2131951740), root.findPreference(settings.getString(2131952031)).getSummary().toString());
        // With ads removed the dialog shows a different message.
        settings.ads.showConsentDialog();
        idle();
        assertEquals(settings.getString(2131951744), message(dialog(settings)));
    }

    @Test
    public void aSubscriptionRemovesTheAds() throws Exception {
        PrefsActivity settings = start(PrefsActivity.class);
        until(() -> settings.getAdsState() != null && settings.getAdsState().settingsItems.size() == 3);
        // The purchase JSON marks productType subs; a completed subscription alone reaches NO_ADS
        // without any donation.
        BillingStandIn.setPurchase(new Purchase("{\"productId\":\"subs_1\",\"productType\":\"subs\",\"purchaseState\":1,\"purchaseToken\":\"s\"}", ""));
        until(() -> settings.getAdsState().currentState() == AdStatus.NO_ADS);
        // The subscriber manages the subscription in the Play Store.
        settings.ads.showConsentDialog();
        idle();
        // For a subscriber the dialog shows this button.
        View manage = dialog(settings).getDialog().findViewById(R.id.button);
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        idle();
        // The button starts a view of the Play Store subscriptions page for this package; the
        // shadow application records the started intent, read back here.
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
