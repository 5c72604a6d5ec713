/*
 * Robolectric tests of the home screen and of what it shares with the help screen: the grid, the
 * share and back actions, and the ads. The tests set the ad classes' test hooks (serveNext,
 * fillNext) before the request they target, so each request's outcome is chosen. Every screen is
 * opened through Screens, so the posted ad answers have already run when the assertions read the
 * views.
 */
package talberix.com.calendariopis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeWithItsGridAndNoAd() throws Exception {
        Activity home = Screens.launch();

        assertTrue(home instanceof MainActivity);
        assertNotNull(home.findViewById(R.id.toolbar));
        assertNotNull(home.findViewById(R.id.nav_view));
        GridView grid = (GridView) home.findViewById(R.id.gridView1);
        // Four cells, one per MainActivity.MENU_LABELS entry. getView is called with no recycled
        // cell, so each cell is freshly inflated and its label and image are checked.
        assertEquals(4, grid.getCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(MainActivity.MENU_LABELS[i],
                    ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable());
        }
        // Nothing was served, so the native request fails with no fill, and both ad slots must end
        // hidden.
        assertEquals(View.GONE, home.findViewById(R.id.natAppTime).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.natContTime).getVisibility());
    }

    @Test
    public void shareOpensChooserForStoreLinkOnHomeAndHelp() throws Exception {
        Activity home = Screens.launch();
        Activity help = Screens.open(new Intent(home, MainDuvidas.class));
        for (Activity screen : new Activity[] {home, help}) {
            Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);

            // The share action starts a chooser that wraps a plain-text SEND intent. Robolectric
            // records that intent instead of showing it, so it can be read here.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("https://play.google.com/store/apps/details?id=talberix.com.calendariopis",
                    share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeavingHomeAndHelp() throws Exception {
        Activity home = Screens.launch();
        Activity help = Screens.open(new Intent(home, MainDuvidas.class));
        for (Activity screen : new Activity[] {home, help}) {
            DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
            // Passing false opens the drawer without animation, so it is open at once.
            drawer.openDrawer(GravityCompat.START, false);

            screen.onBackPressed();
            // Robolectric draws no frames: run those of the closing slide.
            for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // The first back only closes the drawer. The second one leaves the screen.
            assertFalse(screen.isFinishing());

            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void nativeAdFillsTheViewOfItsFormatAndHidesTheOther() throws Exception {
        // serveNext must come before launch because the home screen's request takes the ad and
        // clears it. The second launch therefore needs an ad of its own.
        AdLoader.serveNext(new NativeContentAd("Conteúdo", "Texto do anúncio"));
        assertOnlyAdShown(Screens.launch(), R.id.natContTime, R.id.natAppTime, "Conteúdo", "Texto do anúncio");

        AdLoader.serveNext(new NativeAppInstallAd("Instale", "Um aplicativo"));
        assertOnlyAdShown(Screens.launch(), R.id.natAppTime, R.id.natContTime, "Instale", "Um aplicativo");
    }

    /**
     * The slot of the served format must be visible with the ad's headline and body in its
     * ad_headline and ad_body, and the other slot must be gone.
     */
    private static void assertOnlyAdShown(Activity screen, int shown, int hidden, String headline, String body) {
        View ad = screen.findViewById(shown);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, screen.findViewById(hidden).getVisibility());
        assertEquals(headline, ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(body, ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
    }

    @Test
    public void interstitialThatLoadsIsShownAndNavigationGoesOnWhenItCloses() throws Exception {
        // The code takes the interstitial path at random, about 60% of the time: try until it does.
        for (int tries = 0; tries < 30; tries++) {
            MainActivity home = (MainActivity) Screens.launch();
            // Set after launch has settled, so the fill goes to the next interstitial request and
            // not to one answered during launch.
            InterstitialAd.fillNext();
            GridView grid = (GridView) home.findViewById(R.id.gridView1);
            grid.performItemClick(null, 1, 1);
            // A null mInterstitialAd marks the direct path: the next screen was started at once.
            // That is checked, and another launch is tried.
            if (home.mInterstitialAd == null) {
                assertNotNull(shadowOf(home).getNextStartedActivity());
                continue;
            }
            // Navigation waits for the ad: it goes on once the ad has been shown and closed.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // While a dialog shows, no screen has been started. Screens.next then settles the
            // looper, which delivers the posted onAdClosed, and requires the deposit picker to
            // follow.
            assertNull(shadowOf(home).getNextStartedActivity());
            Screens.next(home, MainDeposito.class);
            assertTrue(home.isFinishing());
            return;
        }
        // With about 60% per try, all 30 tries miss with a chance near 0.4^30, about 1e-12.
        throw new AssertionError("no interstitial was ever asked for");
    }
}
