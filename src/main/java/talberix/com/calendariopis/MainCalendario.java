/*
 * Calendar menu screen offering two calendars in a grid, each opened sometimes behind an
 * interstitial ad. On creation a native ad is requested, and TaskManager keeps a progress dialog
 * up while its background thread checks the shared Adcarregado flag each second until an ad
 * callback sets it. A grid tap stores the target in the intent field. The target is then launched
 * either at once or from the interstitial's close or failure callback, and this screen finishes.
 * Back and the toolbar home button return to MainActivity and finish.
 */
package talberix.com.calendariopis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class MainCalendario extends AppCompatActivity {

    /**
     * Position 0 opens MainCalendarioSaque and position 1 opens MainCalendarioDeposito, so this
     * order must match the click switch.
     */
    static final String[] MENU_LABELS = new String[] { "Calendário saque", "Calendário depósito"};
    private GridView gridView;
    private ProgressDialog load;
    InterstitialAd mInterstitialAd;
    /**
     * Written by ad callbacks on the main thread and read by TaskManager's background loop, hence
     * volatile.
     */
    private volatile boolean Adcarregado = false;
    private NativeAd mNativeAd = null;
    private Intent intent = null;

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_calendario);
        // Home-as-up shows the back arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(new ImageAdapter(this, MENU_LABELS));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch(position) {
                    case 0: {
                        intent = new Intent();
                        intent.setClass(MainCalendario.this, MainCalendarioSaque.class);
                        break;
                    }
                    case 1: {
                        intent = new Intent();
                        intent.setClass(MainCalendario.this, MainCalendarioDeposito.class);
                        break;
                    }
                }

                Random gerador = new Random();
                // val falls between 1 and 100, and values 1 to 60 take the interstitial path, so
                // about 60 percent of taps see an ad; for example val 42 loads the ad and val 87
                // opens the target directly.
                int val = gerador.nextInt(100) + 1;
                if(val <= 60) {
                    // Cleared so the TaskManager started below keeps its dialog until a callback
                    // here sets the flag.
                    Adcarregado = false;
                    mInterstitialAd = new InterstitialAd(MainCalendario.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.splash));
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Closing and failure both end the wait, dismiss the dialog, open the
                            // chosen calendar and finish.
                            Adcarregado = true;
                            load.dismiss();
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
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Cleared so the startup dialog waits for the native ad result.
        Adcarregado = false;
        configNativeAdsAdv();
        new TaskManager().execute();
    }

    /**
     * Same native-ad request as MainActivity. The unit id comes from R.string.n1, and either
     * format is bound via LoadNativeAds into its view with the other view hidden. Adcarregado is
     * set on success or failure, so the startup dialog ends either way.
     */
    public void configNativeAdsAdv() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.n1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mNativeAd = appInstallAd;
                LoadNativeAds LNA = new LoadNativeAds(appInstallAd);
                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);
                NativeContentAdView contentAdView = findViewById(R.id.natContTime);
                adView = LNA.setNativeAppInstallAdView(adView);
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
                Adcarregado = true;
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new MainActivity and finishes this screen, since MainActivity
        // finished itself when it opened this one.
        Intent mIntent = new Intent(MainCalendario.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like back; other items are consumed by returning true
            // without any action.
            case android.R.id.home: {
                Intent mIntent = new Intent(MainCalendario.this, MainActivity.class);
                startActivity(mIntent);
                finish();
                break;
            }
        }

        return true;
    }

    /**
     * Same dialog-and-poll task as in MainActivity. onPreExecute shows the dialog and stores it in
     * load, doInBackground sleeps one second at a time while Adcarregado is false, and
     * onPostExecute dismisses the dialog if it is still showing.
     */
    private class TaskManager extends AsyncTask<Void,Void, String> {
        @Override
        protected void onPreExecute() {
            load = ProgressDialog.show(MainCalendario.this, "Please wait ...", "load ads e screen");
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
                load = null;
            }
        }
    }
}
