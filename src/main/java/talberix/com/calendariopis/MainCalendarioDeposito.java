/*
 * Shows a calendar screen for the month sent in the launching intent, together with a native ad,
 * while a progress dialog covers the screen. onCreate fills the month label, starts the native ad
 * load and then runs a background task. That task polls a shared volatile flag once a second and
 * dismisses the dialog when the flag turns true. The flag is set by either ad-loaded listener or
 * by the failure listener, so the dialog stays up until the ad load ends one way or the other.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class MainCalendarioDeposito extends AppCompatActivity {
    /**
     * Written by ad callbacks on the main thread and read by the task's worker thread; volatile
     * makes each write visible to the polling loop without a lock.
     */
    private volatile boolean gb_Adcarregado = false;
    /**
     * Set in the task's onPreExecute and dismissed in onPostExecute; it is cleared to null only
     * when dismissing throws.
     */
    private ProgressDialog gAlert_Progress_Aguarde;

    private NativeAd mNativeAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendario_deposito);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

        Intent iin = getIntent();
        Bundle b = iin.getExtras();

        if (b != null) {
            // The extra is cast straight to String, so a value of another type under "mes" throws
            // here.
            String mes = (String) b.get("mes");
            TextView txtMes = findViewById(R.id.txtMes);
            TextView txtTitle = findViewById(R.id.txtTitle);
            txtMes.setText(mes);
            // Both labels are made visible only when extras exist; otherwise they keep the
            // visibility the layout gives them.
            txtMes.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
        }

        // The flag is reset before loading and before starting the task, so the task waits for
        // this load's outcome.
        this.gb_Adcarregado = false;
        this.configNativeAdsAdv();
        // execute runs onPreExecute at once on this thread, so the progress dialog is up before
        // onCreate returns.
        new TaskManager().execute();

    }

    public void configNativeAdsAdv() {
        // The loader accepts both app-install and content ads; the format that arrives decides
        // which of the two ad views is shown.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.n1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAd = ad;
                LoadNativeAds loadAd = new LoadNativeAds(ad);

                NativeAppInstallAdView adView = findViewById(R.id.natAppTime);

                NativeContentAdView content = findViewById(R.id.natContTime);
                adView = loadAd.setNativeAppInstallAdView(adView);
                // Only one ad view is visible at a time: an install ad hides the content view, and
                // a content ad hides the install view.
                content.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);

                // Setting the flag lets the polling task end, which dismisses the dialog within
                // about a second.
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
                // A failed load also sets the flag, so the dialog is dismissed even when no ad is
                // shown.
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
        // Starting MainCalendario and then finishing removes this screen from the back stack.
        Intent mIntent = new Intent(this, MainCalendario.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled, yet true is returned for every item, so any selection
        // counts as consumed.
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
     * The wait runs on a worker thread so the main thread stays free to deliver the ad callbacks
     * that end it.
     */
    private class TaskManager extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
            gAlert_Progress_Aguarde = ProgressDialog.show(MainCalendarioDeposito.this,
                    "Please wait ...", "load ads e screen");
        }

        protected String doInBackground(Void... params) {

            String retorno = "";
            try {
                // Polls once per second with no time limit, so the dialog closes up to about a
                // second after the flag changes.
                while(!gb_Adcarregado){
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // Any exception, such as an interrupted sleep, ends the wait and returns the empty
                // string.
                e.printStackTrace();
            }
            return retorno;
        }

        protected void onPostExecute(String retorno) {
            // The null check covers the field being cleared by the catch below; isShowing skips a
            // dialog that is already gone.
            if (gAlert_Progress_Aguarde != null) {
                try {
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
