/*
 * Signs a player in by tag, stores the fetched data locally, and then opens the main screen.
 * onCreate prefills the tag field from the stored player, wires the login and info controls, and
 * starts loading an interstitial ad. A login click reads the tag, replaces the test shortcut tag,
 * and runs login(). Its background task fetches the player, brawlers and club, replaces the stored
 * tables, and on success calls showInterstitial(). Whether the ad is shown and closed or was never
 * ready, control ends in goToMainActivity(), which also rebuilds and reloads the ad for the next
 * login.
 */
package com.elterex.brawl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.data_access.ClubDBAdapter;
import com.elterex.brawl.data_access.DBAdapter;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Club;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.pendingProgress.PendingProgress;
import com.elterex.brawl.pendingProgress.SettingsActivity;
import com.elterex.brawl.services.BrawlerService;
import com.elterex.brawl.services.ClubService;
import com.elterex.brawl.services.PlayerService;
import com.elterex.brawl.utils.dialogs.PopupInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class LoginActivity extends AppCompatActivity {

    private ImageButton btn_login;
    /**
     * Rebuilt and reloaded by goToMainActivity(), so a fresh ad is already loading while the main
     * screen is open and can be ready for the next login from this screen.
     */
    private InterstitialAd mInterstitialAd;
    private LinearLayout login_layout;
    private ImageButton btn_info;
    private LinearLayout info_layout;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView tag = findViewById(R.id.tag);
        btn_login = findViewById(R.id.btn_login);
        login_layout = findViewById(R.id.login_layout);
        btn_info = findViewById(R.id.btn_info);
        info_layout = findViewById(R.id.info_layout);
        version = findViewById(R.id.version);

        //Carga interstitial (intersticial)
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        PendingProgress pendingProgress = new PendingProgress();
        pendingProgress.Clear();
        SettingsActivity settingsActivity = new SettingsActivity();
        settingsActivity.Clear();

        try {
            // Prefills the tag field from the stored player with id 1. With no player or an empty
            // tag, the field keeps its layout text, and any read error is only logged so the
            // screen still opens.
            Player player = new PlayerDBAdapter(this).getPlayerByIdComplete(1);
            if (player != null && player.getTag().length() > 0)
                tag.setText(player.getTag());


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The button and its surrounding layout share one handler, so a tap on either starts the
        // same login.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLogin();
            }
        });

        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLogin();
            }
        });

        // One popup instance is built here and shown by both info controls.
        final PopupInfo modalInfo = new PopupInfo(this);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modalInfo.show();
            }
        });

        info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                modalInfo.show();
            }
        });
    }

    /**
     * Reads the tag from the field at click time, so edits made after onCreate are used. An empty
     * tag shows a toast instead of starting the network task.
     */
    private void onClickLogin(){
        try {
            TextView texttag = findViewById(R.id.tag);
            String tag = texttag.getText().toString();
            String androidId = Settings.Secure.getString(getContentResolver(), "android_id");

            // Test shortcut: "QQQ" logs in with a fixed tag chosen by device
            if (tag.equals("QQQ")) {
                // A device whose id is one of the three listed gets the third fixed tag, and every
                // other device gets the second.
                if (!androidId.equals("a1b2c3d4e5f60001") && !androidId.equals("a1b2c3d4e5f60002")
                        && !androidId.equals("a1b2c3d4e5f60003")) {
                    if (androidId.equals("a1b2c3d4e5f60001")) {
                        tag = "#PLAYER01";
                    } else {
                        tag = "#PLAYER02";
                    }
                } else {
                    tag = "#PLAYER03";
                }
            }

            if (tag.length() > 0){
                login(tag);
            } else {
                Toast.makeText(this, getResources().getText(R.string.empty_tag),Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TextView version = findViewById(R.id.version);
        // Shows the version text while a hardware keyboard is exposed and blanks it when the
        // keyboard is hidden. An undefined keyboard state leaves the text as it was.
        if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
            version.setText(getResources().getText(R.string.version));
        } else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
            version.setText("");
        }
    }

    //Initialize interstitial (intersticial)
    private InterstitialAd newInterstitialAd() {
        // Each new ad gets the login ad unit id and a listener that acts only on close, so closing
        // a shown ad is what moves the user on. Load success and failure are ignored here because
        // showInterstitial() checks isLoaded() itself.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.banner_login_intersticial_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {}

            @Override
            public void onAdClosed() {
                // Proceed to the main screen.
                goToMainActivity();
            }
        });
        return interstitialAd;
    }

    // Show interstitial (intersticial)
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise go straight to the main screen.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Showing the ad defers navigation to the listener's onAdClosed, so the main screen
            // opens only after the user closes the ad.
            mInterstitialAd.show();
        } else {
            goToMainActivity();
        }
    }

    //Loads interstitial (intersticial)
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * This screen is not finished, so returning from the main screen lands back here with a newly
     * loading ad.
     */
    private void goToMainActivity() {
        // Reload the ad and open the main screen.
        mInterstitialAd = newInterstitialAd();

        loadInterstitial();
        Intent intent = new Intent().setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Runs the fetch and the store off the main thread; the final tag parameter is captured by the
     * anonymous task.
     */
    private void login(final String tag){

        new AsyncTask<Void, Void, Player>(){
             private ProgressDialog pDialog;
             private Context context = LoginActivity.this;
             String error_message = "";
            @Override
            protected Player doInBackground(Void... params) {
                try {
                    Player player = PlayerService.GetPlayer(tag, LoginActivity.this);

                    // A returned player without a tag counts as a failed login: the throw lands in
                    // the generic catch and sets the fail_login message.
                    if(player.getTag() == null) throw new Exception();

                    // Every remote fetch happens before cleanTables(), so a failed request returns
                    // null and leaves the data stored by the last login intact.
                    List<Brawler> brawler = BrawlerService.GetBrawlers(LoginActivity.this);
                    Club club = null;

                    // The club is fetched only when the player has one; otherwise no club row is
                    // written.
                    if (player.getClub()!=null) {
                        club = ClubService.GetClub(player.getClub().getTag(), LoginActivity.this);
                    }
                    DBAdapter db = new DBAdapter(getApplicationContext());
                    db.open();
                    db.cleanTables();
                    PlayerDBAdapter playerDBAdapter = new PlayerDBAdapter(LoginActivity.this);
                    BrawlerDBAdapter brawlerDBAdapter = new BrawlerDBAdapter(LoginActivity.this);

                    playerDBAdapter.insert(player);
                    // Brawlers are stored with playerId 0, so a reader such as
                    // getBrawlerByPlayerId must pass 0 to find them.
                    brawlerDBAdapter.insertBrawlers(brawler,0);
                    if (club != null) {
                        ClubDBAdapter clubDBAdapter = new ClubDBAdapter(LoginActivity.this);
                        clubDBAdapter.insert(club);
                    }
                    db.close();
                    return player;
                }catch (InterruptedException e) {
                    error_message = getResources().getText(R.string.not_found_player).toString();
                    e.printStackTrace();
                    return null;
                }catch (Exception e) {
                    error_message = getResources().getText(R.string.fail_login).toString();
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(context);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(true);
                pDialog.setMessage(getResources().getText(R.string.entering));
                // Back dismisses the dialog, and its cancel listener only closes the dialog, so
                // the task still finishes and onPostExecute still runs.
                pDialog.setCancelable(true);
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        pDialog.cancel();
                    }
                });
                pDialog.show();
            }

            @Override
            protected void onCancelled() {
                pDialog.dismiss();
            }

            @Override
            protected void onPostExecute(Player player) {
                // A non-null player means the data was stored, and success leads through
                // showInterstitial() to the main screen.
                if(player!=null){
                    showInterstitial();
                } else {
                    Toast.makeText(getBaseContext(), error_message ,Toast.LENGTH_LONG).show();
                }
                // The spinner is closed in both outcomes, after the ad or the toast has been
                // started.
                pDialog.dismiss();
            }

        }.execute();
    }
}
