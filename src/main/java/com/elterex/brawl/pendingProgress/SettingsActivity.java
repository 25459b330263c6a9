/*
 * Hosts a preference screen and, when the user leaves it, writes each cleared text setting back to
 * its default before closing. The nested fragment builds the screen from an XML resource. On its
 * first creation it loads player and brawler data from the database into static fields. It then
 * attaches listeners that keep the gadget and star power purchase counts within totals Utils
 * computes from that data. The cached data is shared by every fragment instance until Clear resets
 * the load flag, and the next fragment creation then queries the database again.
 */
package com.elterex.brawl.pendingProgress;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.elterex.brawl.R;
import com.elterex.brawl.data_access.BrawlerDBAdapter;
import com.elterex.brawl.data_access.PlayerDBAdapter;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.utils.Utils;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Static, so one copy serves every instance of the activity and fragment; the fragment fills
     * these once under the isLoad guard, and the change listeners pass player and brawlers to
     * Utils.
     */
    private static Player player;
    private static List<Brawler> brawlers, brawlersPlayer;
    /**
     * Becomes true only after all three queries have returned, so an exception during the load
     * leaves it false and the next fragment creation tries again.
     */
    private static Boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Only a fresh start adds the fragment; after a recreation the fragment manager restores
        // the existing one, and replacing it again would rebuild it a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow's tap is delivered to onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is never checked, so any selected menu item, the up arrow included, runs this
        // cleanup and closes the activity.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        String currentMoney = sharedPrefs.getString("current_money", "0");
        String buyGadgets = sharedPrefs.getString("buy_gadgets", "0");
        String buyStarPower = sharedPrefs.getString("buy_star_power", "0");

        SharedPreferences.Editor editPr = sharedPrefs.edit();

        // getString returns "" rather than the default when the key exists but the field was
        // cleared in its dialog; writing "0" back gives later numeric parsing, such as the
        // Integer.parseInt calls in the fragment's switch listeners, a number to read.
        if (currentMoney.equals("")) editPr.putString("current_money", "0");
        if (buyGadgets.equals("")) editPr.putString("buy_gadgets", "0");
        if (buyStarPower.equals("")) editPr.putString("buy_star_power", "0");

        // The same repair applies to the decimal fields. The value written back on "" is the
        // default passed to getString, so a missing key and a cleared one end up with the same
        // value.
        String special = sharedPrefs.getString("special", "2.6928");
        String superSpecial = sharedPrefs.getString("superSpecial", "1.2096");
        String epic = sharedPrefs.getString("epic", "0.5472");
        String mythical = sharedPrefs.getString("mythical", "0.2496");
        String legendary = sharedPrefs.getString("legendary", "0.1008");
        String starPower = sharedPrefs.getString("starPower", "1");
        String gadget = sharedPrefs.getString("gadget", "2");

        if (special.equals("")) editPr.putString("special", "2.6928");
        if (superSpecial.equals("")) editPr.putString("superSpecial", "1.2096");
        if (epic.equals("")) editPr.putString("epic", "0.5472");
        if (mythical.equals("")) editPr.putString("mythical", "0.2496");
        if (legendary.equals("")) editPr.putString("legendary", "0.1008");
        if (starPower.equals("")) editPr.putString("starPower", "1");
        if (gadget.equals("")) editPr.putString("gadget", "2");
        // commit writes to storage synchronously, so the repaired values are persisted before
        // finish closes the screen.
        editPr.commit();

        finish();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Every key looked up below must exist in this resource; findPreference returns null
            // for an unknown key, and the listener calls on it would then throw.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            EditTextPreference currentMoneyPreference = findPreference("current_money");
            EditTextPreference buy_gadgets = findPreference("buy_gadgets");
            EditTextPreference buy_star_power = findPreference("buy_star_power");

            EditTextPreference specialPreference = findPreference("special");
            EditTextPreference superSpecialPreference = findPreference("superSpecial");
            EditTextPreference epicPreference = findPreference("epic");
            EditTextPreference mythicalPreference = findPreference("mythical");
            EditTextPreference legendaryPreference = findPreference("legendary");

            SwitchPreferenceCompat gadgetPreference = findPreference("gadget_preference");
            SwitchPreferenceCompat starPowerPreference = findPreference("star_power_preference");

            try {
                // The static fields survive for as long as the process does, so reopening the
                // screen reuses the first load unless Clear was called in between.
                if (!isLoad) {
                    BrawlerDBAdapter brawlerDBAdapter = new BrawlerDBAdapter(getContext());
                    PlayerDBAdapter playerDBAdapter = new PlayerDBAdapter(getContext());

                    // Brawlers are read for ids 1 and 0 and the player for id 1; the listeners
                    // below pass brawlers (id 0) and player to Utils.
                    brawlersPlayer = brawlerDBAdapter.getBrawlerByPlayerId(1);
                    brawlers = brawlerDBAdapter.getBrawlerByPlayerId(0);

                    player = playerDBAdapter.getPlayerByIdComplete(1);
                    isLoad = true;
                }
            } catch (Exception e) {
                // A failed load is only printed; the fields keep their previous values, null on a
                // first load, and the listeners below are attached anyway.
                e.printStackTrace();
            }

            // Run here with this fragment's context, and run again inside each count field's
            // listener before that total is computed.
            Utils.onCreate(getContext());

            starPowerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editPr = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    // The switch state is stored in Utils before the total is computed. The stored
                    // count is then clamped: if buy_star_power holds "12" and the total is 5, the
                    // field is reset to "5", while "3" is left as is. Returning true lets the
                    // switch keep its new state.
                    Utils.star_power_preference = (Boolean) newValue;
                    int value = Integer.parseInt(buy_star_power.getText());
                    int required_star_power = Utils.GetTotalRequiredStarPowers(player, brawlers);

                    if (value < 0 || value > required_star_power) {
                        buy_star_power.setText(String.valueOf(required_star_power));
                        editPr.putString("buy_star_power", String.valueOf(required_star_power));
                    }
                    return true;
                }
            });
            gadgetPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editPr = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                    // Same sequence as the star power switch, applied to the gadget flag and the
                    // buy_gadgets count.
                    Utils.gadget_preference = (Boolean) newValue;
                    int value = Integer.parseInt(buy_gadgets.getText());
                    int required_gadget_per_brawler = Utils.GetTotalRequiredGadgets(player, brawlers);
                    if (value < 0 || value > required_gadget_per_brawler) {
                        buy_gadgets.setText(String.valueOf(required_gadget_per_brawler));
                        editPr.putString("buy_gadgets", String.valueOf(required_gadget_per_brawler));
                    }
                    return true;
                }
            });

            buy_gadgets.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Utils.onCreate(getContext());
                    int required_gadget_per_brawler = Utils.GetTotalRequiredGadgets(player, brawlers);
                    // Returning false rejects the edit and the previous value stays. Example: with
                    // a total of 8, entering "9" shows the toast ending in "(0 - 8)" and is
                    // discarded, while "0" or "8" is accepted. The isEmpty test comes first, so
                    // parseDouble never receives an empty string.
                    if (newValue.toString().isEmpty() || (Double.parseDouble(newValue.toString()) < 0 ||
                            Double.parseDouble(newValue.toString()) > required_gadget_per_brawler)) {
                        Toast.makeText(getContext(), getResources().getText(R.string.value_between) + " (0 - " + required_gadget_per_brawler + ")", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    return true;
                }
            });

            buy_star_power.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Utils.onCreate(getContext());
                    int required_star_power_per_brawler = Utils.GetTotalRequiredStarPowers(player, brawlers);

                    // Same check as buy_gadgets, with the star power total as the upper bound.
                    if (newValue.toString().isEmpty() || (Double.parseDouble(newValue.toString()) < 0 ||
                            Double.parseDouble(newValue.toString()) > required_star_power_per_brawler)) {
                        Toast.makeText(getContext(), getResources().getText(R.string.value_between) + " (0 - " + required_star_power_per_brawler + ")", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    return true;
                }
            });

            // Whole-number keyboard only, so the stored values suit the Integer.parseInt calls
            // that read them.
            currentMoneyPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            buy_gadgets.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            buy_star_power.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

            specialPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    // The decimal flag allows a decimal point, since these fields hold fractional
                    // strings like the defaults restored in onOptionsItemSelected.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            });

            superSpecialPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            });

            epicPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            });

            mythicalPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            });

            legendaryPreference.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(@NonNull EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            });
        }
    }

    public void Clear(){
        // Only the flag is reset; the cached lists and player stay in place until the next
        // fragment creation replaces them.
        isLoad = false;
    }
}
