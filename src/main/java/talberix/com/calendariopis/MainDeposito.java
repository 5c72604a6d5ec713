/*
 * Lets the user pick a month from a spinner and opens the deposit calendar for it, sometimes after
 * a full-screen interstitial ad. On creation it loads a native ad and runs a task that holds a
 * progress dialog until a shared volatile flag turns true. On each button press a random number
 * decides the path: on the interstitial path the flag is reset, an interstitial is loaded and a
 * second waiting task starts, and the calendar opens only after the ad closes or fails. On the
 * other path the calendar opens at once. Every route to the calendar passes the chosen month as
 * the "mes" extra and finishes this screen.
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
import android.widget.Button;
import android.widget.Spinner;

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

public class MainDeposito extends AppCompatActivity {

    /**
     * Shared by the native ad listeners, the interstitial listener and the direct branch of the
     * click handler; each task's worker thread polls it, hence volatile.
     */
    private volatile boolean gb_Adcarregado = false;
    /**
     * Holds the dialog of the most recently started task; a task started from the button replaces
     * the reference, so the interstitial callbacks dismiss that newer dialog.
     */
    private ProgressDialog gAlert_Progress_Aguarde;


    /**
     * A new instance is created on every press that takes the interstitial path, replacing the
     * previous one.
     */
    InterstitialAd mInterstitialAd;

    private NativeAd mNativeAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_deposito);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

        Button button_dep = findViewById(R.id.buttondep);

        button_dep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Random rand = new Random();
                // nextInt(100) gives 0..99, so val runs 1..100. Values 1..60 take the
                // interstitial path, about 60% of presses; 61..100 go straight on.
                int val = rand.nextInt(100) + 1;

                if (val <= 60) {
                    // Resetting the flag makes the task started below wait for this interstitial;
                    // any listener that sets the flag, native or interstitial, ends that wait.
                    gb_Adcarregado = false;

                    mInterstitialAd = new InterstitialAd(MainDeposito.this);
                    mInterstitialAd.setAdUnitId(MainDeposito.this.getString(R.string.splash));
                    mInterstitialAd.setAdListener(new AdListener() {

                        public void onAdClosed() {
                            gb_Adcarregado = true;
                            // The field is already set: execute runs onPreExecute synchronously in
                            // this click handler, and ad callbacks reach the main thread only
                            // after the handler returns.
                            gAlert_Progress_Aguarde.dismiss();

                            String[] mes_dep = getResources().getStringArray(R.array.deposito_array);
                            Spinner spinner = findViewById(R.id.spinner2dep);
                            // The spinner's selected position indexes deposito_array, so the
                            // spinner entries must follow the array's order; for example, position
                            // 2 sends the array's third string.
                            String strMes = mes_dep[spinner.getSelectedItemPosition()];

                            Intent i = new Intent();

                            i.putExtra("mes", strMes);
                            i.setClass(MainDeposito.this, MainCalendarioDeposito.class);
                            // The month travels as the "mes" extra, which MainCalendarioDeposito
                            // reads back into its month label.
                            startActivity(i);
                            // Finishing removes this input screen from the back stack.
                            finish();
                        }

                        public void onAdLoaded() {
                            if (mInterstitialAd.isLoaded()) {
                                // The interstitial is shown as soon as it loads; closing it
                                // triggers onAdClosed, which continues to the calendar.
                                mInterstitialAd.show();
                            }
                        }

                        public void onAdFailedToLoad(int error) {
                            // A failed interstitial follows the same route as a closed one, so the
                            // user still reaches the calendar, only without the ad.
                            gb_Adcarregado = true;
                            gAlert_Progress_Aguarde.dismiss();

                            String[] mes_dep = getResources().getStringArray(R.array.deposito_array);
                            Spinner spinner = findViewById(R.id.spinner2dep);
                            String strMes = mes_dep[spinner.getSelectedItemPosition()];

                            Intent i = new Intent();

                            i.putExtra("mes", strMes);
                            i.setClass(MainDeposito.this, MainCalendarioDeposito.class);
                            startActivity(i);
                            finish();
                        }
                    });

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                            .build();

                    // The load is requested before execute; the dialog that execute shows stays
                    // until the interstitial closes or fails.
                    mInterstitialAd.loadAd(adRequest);

                    new TaskManager().execute();

                } else {
                    // Setting the flag ends the loop of any task still waiting before this screen
                    // is left.
                    gb_Adcarregado = true;

                    String[] mes_dep = getResources().getStringArray(R.array.deposito_array);
                    Spinner spinner = findViewById(R.id.spinner2dep);
                    String strMes = mes_dep[spinner.getSelectedItemPosition()];

                    Intent i = new Intent();

                    i.putExtra("mes", strMes);
                    i.setClass(MainDeposito.this, MainCalendarioDeposito.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        // Initial wait: the flag is reset, the native ad is requested, and a dialog blocks the
        // screen until a listener sets the flag.
        this.gb_Adcarregado = false;
        this.configNativeAdsAdv();
        new TaskManager().execute();

    }

    public void configNativeAdsAdv() {
        // Whichever native format arrives is shown in its own view and the other view is hidden;
        // success and failure both set the shared flag.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.n1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAd = ad;
                LoadNativeAds loadAd = new LoadNativeAds(ad);

                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);

                NativeContentAdView content = findViewById(R.id.natContTime);
                adView = loadAd.setNativeAppInstallAdView(adView);
                content.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);

                gb_Adcarregado = true;
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Show the content ad.
                mNativeAd = ad;
                LoadNativeAds loadAd = new LoadNativeAds(ad);

                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);

                NativeContentAdView content = findViewById(R.id.natContTime);
                content = loadAd.setNativeContentAdView(content);
                adView.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);

                gb_Adcarregado = true;
            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the flag is still set, so the initial dialog closes without an ad.
                gb_Adcarregado = true;
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load "
                        + "another.");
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
        // Back goes to MainActivity, the same target as the up button.
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so any menu selection is treated as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent mIntent = new Intent(this, MainActivity.class);
                startActivity(mIntent);
                finish();
                break;
        }
        return true;
    }

    /**
     * execute uses AsyncTask's serial executor, so a second task's loop starts only after the
     * first one's ends, though its dialog appears at once.
     */
    private class TaskManager extends AsyncTask<Void, Void, String> {


        protected void onPreExecute() {
            gAlert_Progress_Aguarde = ProgressDialog.show(MainDeposito.this,
                    "Please wait ...", "load ads e screen");
        }

        protected String doInBackground(Void... params) {

            String retorno = "";
            try {
                // Polls once a second with no time limit; it ends when a listener or the direct
                // branch sets the flag.
                while(!gb_Adcarregado){
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // An exception, such as an interrupted sleep, ends the wait and returns the empty
                // string.
                e.printStackTrace();
            }
            return retorno;
        }

        protected void onPostExecute(String retorno) {
            if (gAlert_Progress_Aguarde != null) {
                try {
                    // isShowing skips a dialog that an interstitial callback has already
                    // dismissed.
                    if (gAlert_Progress_Aguarde.isShowing()) {
                        gAlert_Progress_Aguarde.dismiss();
                    }
                } catch (Exception e) {
                    // If the check or the dismiss throws, the reference is dropped instead of
                    // letting the exception leave onPostExecute.
                    gAlert_Progress_Aguarde = null;
                }
            }
        }
    }
}
