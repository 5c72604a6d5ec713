/*
 * Shows the about screen under an action bar; its home button and the device back key both start
 * MainActivity and finish this screen. onCreate starts a native ad request and a TaskManager. The
 * TaskManager's progress dialog stays up until an ad callback sets the volatile Adcarregado flag,
 * which its background loop polls every second.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class MainSobre extends AppCompatActivity {

    //Configuração do Nativo Advanced
    private NativeAd mNativeAd = null;
    /**
     * Progress dialog created by TaskManager.onPreExecute and dismissed when the wait ends.
     */
    private ProgressDialog load;
    /**
     * Volatile because TaskManager reads it on a worker thread while the ad callbacks write it.
     */
    private volatile boolean Adcarregado = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_about);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));

        //Busca por propaganda.
        Adcarregado = false;
        // The flag is cleared just before, so the dialog waits for one of this loader's callbacks.
        configNativeAdsAdv();
        //inicia barra de progresso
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
                // Failure also sets the flag, so the dialog does not wait with no end when no ad
                // comes.
                Adcarregado = true;
                // Handle the failure by logging.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load"
                        + " another.");
            }
        }).build();
        // loadAd returns at once; results arrive later through the listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onResume(){
        super.onResume();

    }


    //evento botão voltar do smartfone volta para a tela principal
    @Override
    public void onBackPressed() {

        // Back starts MainActivity again rather than returning to an earlier screen.
        Intent mIntent = new Intent(MainSobre.this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }

    //evento selecionar a barra de titulo
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled, and every item returns true, so none goes on to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                Intent mIntent = new Intent(MainSobre.this, MainActivity.class);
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

            // onPreExecute runs on the UI thread, so the dialog is created there before the
            // background loop starts.
            load = ProgressDialog.show(MainSobre.this, "Please wait ...", "load ads e screen");

        }

        @Override
        protected String doInBackground(Void... params) {

            String retorno="";
            try{
                // Example: if the ad arrives 1.2 s after start, the checks at 0 and 1 s fail and
                // the one at 2 s exits.
                while(true){
                    if(Adcarregado){

                        break;
                    }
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
                if(load != null){
                    // Dismissing is skipped when the dialog is no longer showing.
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
