/*
 * Lets the user pick a month from a spinner, then opens MainCalendarioSaque with that month's text
 * from saque_array in the mes extra. On start, a native ad request runs while a TaskManager shows
 * a progress dialog and polls the volatile Adcarregado flag until an ad callback sets it. On a
 * button tap the screen navigates at once about 40% of the time. Otherwise it first loads an
 * interstitial and navigates when that ad closes or fails to load. The back key and the action
 * bar's home button both start MainActivity and finish this screen.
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

public class MainSaque extends AppCompatActivity {

    /**
     * Progress dialog from the latest TaskManager; the interstitial callbacks also dismiss it
     * directly.
     */
    private ProgressDialog load;
    /**
     * Volatile because TaskManager reads it on a worker thread while the ad callbacks write it.
     */
    private volatile boolean Adcarregado = false;
    InterstitialAd mInterstitialAd;
    private NativeAd mNativeAd = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_data);

        // Home-as-up turns the action bar's home icon into a button that reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

        //Evento do button
        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Random gerador = new Random();
                // val falls in 1..100, so about 60% of clicks load an interstitial first.
                int val = gerador.nextInt(100)+1;

                // Example: val 12 loads an interstitial first; val 75 falls to the else branch and
                // opens the calendar at once.
                if(val <= 60){

                    // Clearing the flag makes the TaskManager started below keep its dialog up
                    // until the interstitial closes or fails.
                    Adcarregado = false;
                    mInterstitialAd = new InterstitialAd(MainSaque.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.splash));

                    //Configura Listener do InterstitialAd
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            Adcarregado = true;
                            // load was assigned by onPreExecute when TaskManager was executed, so
                            // the dialog exists here.
                            load.dismiss();
                            //Inicia sua tela calendario_saque, passando o mês selecionado
                            String [] mes = getResources().getStringArray(R.array.saque_array);
                            Spinner spin = findViewById(R.id.spinner2);
                            // The spinner position indexes saque_array directly, so the spinner's
                            // entries must match that array in order and count. Example: position
                            // 2 sends the array's third string.
                            String param = mes[spin.getSelectedItemPosition()];
                            Intent mIntent = new Intent();
                            mIntent.putExtra("mes",param);
                            mIntent.setClass(MainSaque.this, MainCalendarioSaque.class);
                            startActivity(mIntent);
                            // Finishing removes this screen, so back from the calendar does not
                            // return here.
                            finish();
                        }
                        @Override
                        public void onAdLoaded(){
                            if(mInterstitialAd.isLoaded()){
                                // The ad is shown as soon as it loads; navigation waits for
                                // onAdClosed.
                                mInterstitialAd.show();
                            }
                        }
                        @Override
                        public void onAdFailedToLoad(int erro){
                            // A failed interstitial takes the same route as a closed one, so the
                            // calendar still opens without an ad.
                            Adcarregado = true;
                            load.dismiss();
                            String [] mes = getResources().getStringArray(R.array.saque_array);
                            Spinner spin = findViewById(R.id.spinner2);
                            String param = mes[spin.getSelectedItemPosition()];
                            Intent mIntent = new Intent();
                            mIntent.putExtra("mes",param);
                            mIntent.setClass(MainSaque.this, MainCalendarioSaque.class);
                            startActivity(mIntent);
                            finish();

                        }
                    });

                    //configura AdRequest
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                    mInterstitialAd.loadAd(adRequest);
                    //classe que gerencia a thread
                    new TaskManager().execute();
                }else{
                    // Setting the flag lets the TaskManager from onCreate finish if it is still
                    // polling.
                    Adcarregado = true;
                    String [] mes = getResources().getStringArray(R.array.saque_array);
                    Spinner spin = findViewById(R.id.spinner2);

                    String param = mes[spin.getSelectedItemPosition()];
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mes",param);
                    mIntent.setClass(MainSaque.this, MainCalendarioSaque.class);
                    startActivity(mIntent);
                    finish();
                }

            }
        });
        // The flag is cleared before the native request, so the start-up dialog waits for one of
        // its callbacks.
        Adcarregado = false;
        configNativeAdsAdv();
        new TaskManager().execute();

    }

    //Monsta Native Ads
    public void configNativeAdsAdv(){
        // One loader asks for either an app-install or a content native ad with unit id n1;
        // whichever format arrives is bound into its own view and the other view is hidden.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.n1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAd = ad;

                LoadNativeAds loadNatAds = new LoadNativeAds(ad);

                NativeAppInstallAdView installAdView = findViewById(R.id.natAppTime);
                NativeContentAdView contAdView = findViewById(R.id.natContTime);

                installAdView = loadNatAds.setNativeAppInstallAdView(installAdView);

                contAdView.setVisibility(View.GONE);
                installAdView.setVisibility(View.VISIBLE);

                // Setting the flag lets TaskManager's loop exit at its next one-second check.
                Adcarregado = true;
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAd = ad;

                LoadNativeAds loadNativeAds = new LoadNativeAds(ad);

                NativeAppInstallAdView appInstallAdView = findViewById(R.id.natAppTime);
                NativeContentAdView contAdView = findViewById(R.id.natContTime);
                contAdView = loadNativeAds.setNativeContentAdView(contAdView);

                appInstallAdView.setVisibility(View.GONE);
                contAdView.setVisibility(View.VISIBLE);

                Adcarregado = true;
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure also sets the flag, so the start-up dialog does not wait with no end.
                Adcarregado = true;
                // Handle the failure by logging.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load"
                        + " another.");
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    //evento botão voltar do smartfone volta para a tela principal
    @Override
    public void onBackPressed() {

        // Back does not return to an earlier screen; it starts MainActivity again and finishes
        // this one.
        Intent mIntent = new Intent(MainSaque.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    //evento selecionar a barra de titulo
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled, and every item returns true, so none goes on to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                Intent mIntent = new Intent(MainSaque.this, MainActivity.class);
                startActivity(mIntent);
                finish();
                break;
            default:
                break;
        }
        return true;
    }


    //Classe que mostra o progresso até a propaganda terminar de carregar
    private class TaskManager extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            load = ProgressDialog.show(MainSaque.this, "Please wait ...", "load ads e screen");

        }

        @Override
        protected String doInBackground(Void... params) {

            String retorno="";
            try{
                while(true){
                    if(Adcarregado){

                        break;
                    }
                    // Polls once a second, so the dialog closes up to a second after the flag is
                    // set.
                    Thread.sleep(1000);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String retorno) {

            try{
                // The dialog may already be closed, since the interstitial callbacks dismiss it
                // first.
                if(load != null){
                    if(load.isShowing()){
                        load.dismiss();
                    }
                }
            }catch(Exception ex){
                // If dismissing throws, the reference is dropped.
                load = null;
            }
        }
    }


}
