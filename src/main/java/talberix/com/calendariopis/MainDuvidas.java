/*
 * Shows one help topic as HTML text, chosen by the id_nav extra, with a drawer for switching
 * topics, a share action and ads. onCreate starts a native ad request together with a TaskManager.
 * The TaskManager shows a progress dialog and polls the volatile Adcarregado flag from a
 * background thread. The native ad callbacks set that flag on success or failure, so the dialog
 * closes. Choosing a drawer item stores the target intent in a field, then either leaves at once
 * or first loads an interstitial whose close or failure callbacks start that intent and finish
 * this activity.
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
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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

/**
 * Registered as its own drawer listener in onCreate, so taps on drawer items arrive in
 * onNavigationItemSelected.
 */
public class MainDuvidas extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    //Configuração do Nativo Advanced
    private NativeAd mNativeAd = null;
    /**
     * Progress dialog from the latest TaskManager; each execute overwrites it, and the
     * interstitial callbacks dismiss it directly as well.
     */
    private ProgressDialog load;
    /**
     * Cleared before each ad request and set by the callbacks that end the wait; volatile because
     * TaskManager reads it on a worker thread while the ad callbacks write it.
     */
    private volatile boolean Adcarregado = false;
    /**
     * Navigation target kept in a field so the interstitial listener, which runs after the click
     * handler returns, can still start it.
     */
    private Intent intent = null;
    /**
     * Created anew for each navigation that shows an interstitial.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Filled in onCreateOptionsMenu from the menu_share item.
     */
    private ShareActionProvider mShareActionProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_duvidas);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Recupera a informação de qual opção do menu lateral o usuário selecionou!
        Intent mIntent = getIntent();
        // Extras are null when the activity starts without any, which keeps the default nav_PIS
        // topic.
        Bundle params = mIntent.getExtras();
        int id=R.id.nav_PIS;
        if(params!=null){
            // Extras, when present, must hold an Integer under id_nav, as onNavigationItemSelected
            // puts there; the cast unboxes it.
            id = (int) params.get("id_nav");
        }
        TextView tv = findViewById(R.id.txtHello);
        // Each of the nine topic ids maps to one HTML string resource, and LinkMovementMethod
        // makes its links tappable; any other id leaves the layout's own text in place.
        if(id==R.id.nav_PIS){
            tv.setText(Html.fromHtml(getString(R.string.str_PIS)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(id==R.id.nav_PASEP){
            tv.setText(Html.fromHtml(getString(R.string.str_PASEP)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(id==R.id.nav_funciona){
            tv.setText(Html.fromHtml(getString(R.string.str_funciona)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(id==R.id.nav_abono){
            tv.setText(Html.fromHtml(getString(R.string.str_abono)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(id==R.id.nav_valor_abono){
            tv.setText(Html.fromHtml(getString(R.string.str_valor_abono)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(id==R.id.nav_pagamento){
            tv.setText(Html.fromHtml(getString(R.string.str_pagamento)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(id==R.id.nav_consultar){
            tv.setText(Html.fromHtml(getString(R.string.str_consultar)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(id==R.id.nav_entenda){
            tv.setText(Html.fromHtml(getString(R.string.str_entenda)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(id==R.id.nav_faq){
            tv.setText(Html.fromHtml(getString(R.string.str_faq)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //Busca por propaganda.
        Adcarregado = false;
        // The flag is cleared before the loader and TaskManager start, so the dialog stays up
        // until a native ad callback sets it.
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

                // The view returned by setNativeAppInstallAdView is the one made visible below,
                // replacing the reference found by id.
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
                // Failure also sets the flag, so the progress dialog does not wait with no end
                // when no ad comes.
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
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_share);
        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // Returning true keeps the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any action bar item opens the share chooser.
        shareTextUrl();
        // The superclass result is returned, so the item is not marked as handled here.
        return super.onOptionsItemSelected(item);
    }

    //Actions compartilhar...
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // NEW_DOCUMENT asks for the chosen target to open as its own document task in recents.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Share Ex Faucets");
        // The shared text is the app's store listing URL.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=talberix.com.calendariopis");

        // createChooser makes the user pick a target each time instead of going to a default app.
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        TextView tv = findViewById(R.id.txtHello);

        // nav_ini leaves for MainActivity with a fresh intent. Other items reuse this activity's
        // launching intent with id_nav replaced, so the relaunch shows the chosen topic.
        if (id == R.id.nav_ini) {
            intent = new Intent();
            intent.setClass(MainDuvidas.this, MainActivity.class);

        } else {
            intent = getIntent();
            intent.putExtra("id_nav",id);
        }

        //envia ads entre atividades

        Random gerador = new Random();
        // val falls in 1..100, so val <= 60 shows an interstitial on about 60% of navigations.
        int val = gerador.nextInt(100)+1;

        // Example: val 37 takes this branch and waits for the interstitial; val 61 goes to the
        // else branch and navigates at once.
        if(val <= 60){
            // Clearing the flag makes the new TaskManager keep its dialog up until the
            // interstitial closes or fails.
            Adcarregado = false;
            mInterstitialAd = new InterstitialAd(MainDuvidas.this);
            mInterstitialAd.setAdUnitId(getString(R.string.splash));

            //Configura Listener do InterstitialAd
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    Adcarregado = true;
                    // load was assigned by onPreExecute when TaskManager was executed below, so
                    // the dialog exists by the time this runs.
                    load.dismiss();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(intent);
                    finish();
                }
                @Override
                public void onAdLoaded(){
                    // The ad is shown as soon as it loads; navigation waits for onAdClosed.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int erro){
                    // A failed interstitial takes the same route as a closed one, so the user
                    // still reaches the target without an ad.
                    Adcarregado = true;
                    load.dismiss();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(intent);
                    finish();
                }
            });

            //configura AdRequest
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
            // execute runs onPreExecute on this thread before returning, so the progress dialog
            // appears right after the request is made.
            mInterstitialAd.loadAd(adRequest);
            //classe que gerencia a thread
            new TaskManager().execute();

        }else{
            // Setting the flag here lets any TaskManager still polling finish.
            Adcarregado = true;
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            startActivity(intent);
            // finish removes this instance, so relaunching with the reused intent does not stack
            // copies of the screen.
            finish();
        }

        // Returning true shows the tapped item as the selected one.
        return true;
    }

    //Classe que mostra o progresso até a propaganda terminar de carregar
    private class TaskManager extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the UI thread, so the dialog is created there and stored in the
            // shared load field.
            load = ProgressDialog.show(MainDuvidas.this, "Please wait ...", "load ads e screen");

        }

        @Override
        protected String doInBackground(Void... params) {

            String retorno="";
            try{
                // Polls once a second. Example: if a callback sets the flag 2.5 s after start, the
                // checks at 0, 1 and 2 s fail and the one at 3 s exits, about half a second late.
                while(true){
                    if(Adcarregado){

                        break;
                    }
                    Thread.sleep(1000);
                }
            }catch (Exception e) {
                // An interrupted sleep lands here and ends the wait early; the empty string is
                // returned either way.
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String retorno) {

            try{
                // The dialog may already be closed, since the interstitial callbacks dismiss it
                // before this runs.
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
