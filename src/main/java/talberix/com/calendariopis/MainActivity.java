/*
 * Home screen that offers four sections in a grid and five in a navigation drawer, and opens the
 * chosen activity, sometimes behind a full-screen ad. On creation it requests a native ad and runs
 * TaskManager, whose progress dialog stays up while a background thread checks the shared
 * Adcarregado flag once a second until an ad callback sets it. Each grid or drawer choice stores
 * its target in the intent field. It then either launches that target at once, or first loads an
 * interstitial whose close or failure callback launches it; in both cases this activity finishes.
 * The options menu offers a share action for the store link.
 */
package talberix.com.calendariopis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ShareActionProvider mShareActionProvider;
    /**
     * Labels passed to ImageAdapter; their order must match the position cases in the grid click
     * handler, so index 0 opens MainSaque and index 3 opens MainDuvidas.
     */
    static final String[] MENU_LABELS = new String[] { "Data saque", "Data depósito",
            "Calendário", "Dúvidas"};
    private GridView gridView;
    /**
     * Progress dialog created by TaskManager.onPreExecute and dismissed either by
     * TaskManager.onPostExecute or by the interstitial callbacks.
     */
    private ProgressDialog load;
    InterstitialAd mInterstitialAd;
    int contadorBanner = 0;
    private NativeAd mNativeAd = null;
    /**
     * Set to false before each ad request and to true by the ad callbacks; volatile because
     * TaskManager's background thread reads it while the main thread writes it.
     */
    private volatile boolean Adcarregado = false;
    /**
     * Target chosen by the last grid or drawer selection; it is kept as a field so that
     * interstitial callbacks, which run later, can launch it.
     */
    private Intent intent = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(new ImageAdapter(this, MENU_LABELS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Cleared first so an earlier selection is not reused when no case matches.
                intent = null;
                switch(position) {
                    case 0: {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, MainSaque.class);
                        break;
                    }
                    case 1: {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, MainDeposito.class);
                        break;
                    }
                    case 2: {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, MainCalendario.class);
                        break;
                    }
                    case 3: {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, MainDuvidas.class);
                        break;
                    }
                }

                // nextInt(100) gives 0 to 99, so val runs from 1 to 100 and the interstitial
                // branch is taken for 60 of those 100 values; for example val 60 loads the ad,
                // while val 61 goes straight to the target.
                Random gerador = new Random();
                int val = gerador.nextInt(100) + 1;
                if(val <= 60) {
                    // Reset so that TaskManager's polling loop keeps its dialog up until one of
                    // the callbacks below sets the flag again.
                    Adcarregado = false;
                    mInterstitialAd = new InterstitialAd(MainActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.splash));
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Closing the ad ends the wait, removes the dialog and opens the
                            // stored target; finish removes this screen from the back stack.
                            Adcarregado = true;
                            load.dismiss();
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAdLoaded() {
                            // The ad is shown from this callback, so the target opens only once
                            // the user closes it in onAdClosed.
                            if(mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // On failure the user still reaches the target, just without seeing
                            // the ad.
                            Adcarregado = true;
                            load.dismiss();
                            startActivity(intent);
                            finish();
                        }
                    });
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                            .build();
                    mInterstitialAd.loadAd(adRequest);
                    // Starts the dialog-and-poll task for this interstitial; it stops once
                    // Adcarregado turns true.
                    new TaskManager().execute();
                }else {
                    // Without an ad, the flag is set directly and the target opens immediately.
                    Adcarregado = true;
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Cleared before the native ad request so the startup TaskManager holds its dialog until a
        // native ad arrives or fails.
        Adcarregado = false;
        configNativeAdsAdv();
        new TaskManager().execute();
    }

    /**
     * Requests one native ad using the unit id in R.string.n1 and accepts either the app-install
     * or the content format. Whichever format arrives is bound through LoadNativeAds into its own
     * view, the other view is hidden, and Adcarregado is set. A failure only sets the flag and
     * logs, so the startup dialog ends either way.
     */
    public void configNativeAdsAdv() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.n1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // Kept in mNativeAd as the latest ad loaded.
                mNativeAd = appInstallAd;
                LoadNativeAds LNA = new LoadNativeAds(appInstallAd);
                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);
                NativeContentAdView contentAdView = findViewById(R.id.natContTime);
                adView = LNA.setNativeAppInstallAdView(adView);
                // Only one of the two ad views is visible at a time; here the content view is
                // hidden in favour of the app-install view.
                contentAdView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                Adcarregado = true;
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                mNativeAd = contentAd;
                LoadNativeAds LNA = new LoadNativeAds(contentAd);
                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);
                NativeContentAdView contentAdView = findViewById(R.id.natContTime);
                contentAdView = LNA.setNativeContentAdView(contentAdView);
                adView.setVisibility(View.GONE);
                contentAdView.setVisibility(View.VISIBLE);
                Adcarregado = true;
            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Setting the flag on failure lets TaskManager finish and dismiss the startup
                // dialog.
                Adcarregado = true;
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.menu_share);
        // Keeps the share provider attached to the menu_share item.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, not only menu_share, opens the share chooser before the default
        // handling runs.
        shareTextUrl();

        return super.onOptionsItemSelected(item);
    }

    private void shareTextUrl() {
        // Plain-text send intent carrying the store page link, wrapped in a chooser so the user
        // picks the receiving app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Share Ex Faucets");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=talberix.com.calendariopis");
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items map to the same targets as the grid, plus MainSobre.
        int id = item.getItemId();

        if(id == R.id.nav_saque) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MainSaque.class);
        }else if(id == R.id.nav_deposito) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MainDeposito.class);
        }else if(id == R.id.nav_calendario) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MainCalendario.class);
        }else if(id == R.id.nav_duvidas) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MainDuvidas.class);
        }else if (id == R.id.nav_sobre) {
            intent = new Intent();
            intent.setClass(MainActivity.this, MainSobre.class);
        }

        Random gerador = new Random();
        int val = gerador.nextInt(100) + 1;
        // Same 60-in-100 interstitial split as the grid handler; each path here also closes the
        // drawer before opening the target.
        if(val <= 60) {
            Adcarregado = false;
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.splash));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Adcarregado = true;
                    load.dismiss();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Adcarregado = true;
                    load.dismiss();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(intent);
                    finish();
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
            new TaskManager().execute();
        }else {
            Adcarregado = true;
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            startActivity(intent);
            finish();
        }

        return true;
    }

    /**
     * Shows a modal progress dialog and keeps it until Adcarregado becomes true. onPreExecute runs
     * on the main thread and stores the dialog in load. doInBackground sleeps in one-second steps
     * while the flag is false, and onPostExecute dismisses the dialog if it is still showing. An
     * interrupted sleep is printed and ends the wait early.
     */
    private class TaskManager extends AsyncTask<Void,Void, String> {
        @Override
        protected void onPreExecute() {
            load = ProgressDialog.show(MainActivity.this, "Please wait ...", "load ads e screen");
        }

        @Override
        protected String doInBackground(Void... params) {
            String retorno = "";
            try {
                while(Adcarregado == false) {
                    Thread.sleep(1000);
                }

            }catch(Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String retorno) {
            try {
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
            }catch(Exception e) {
                // If dismissal throws, the reference is dropped.
                load = null;
            }
        }
    }
}
