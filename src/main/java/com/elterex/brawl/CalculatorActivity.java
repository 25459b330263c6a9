/*
 * Converts an amount typed into an EditText, in the unit picked from a spinner, into amounts of
 * other game resources and shows them in two ListViews headed by the cost and gives labels.
 * onCreate finds the views, fills the spinner with entries that each carry a key string, and wires
 * two listeners. Picking an entry stores its key in itemSelected and calls setValues; text edits
 * call setValues only once a key is stored. setValues reads that key and the text, works out every
 * amount from the static rates on Utils, and rebuilds both lists on each call. Any options item,
 * the up arrow included, finishes the activity.
 */
package com.elterex.brawl;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elterex.brawl.entities.Calculator;
import com.elterex.brawl.entities.ListItem;
import com.elterex.brawl.utils.Utils;
import com.elterex.brawl.utils.adapters.CalculatorListViewAdapter;
import com.elterex.brawl.utils.adapters.CalculatorSpinnerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * View references are looked up once in onCreate, and setValues uses all of them on each call.
 */
public class CalculatorActivity extends AppCompatActivity {

    private Spinner listItem;

    private EditText calculator;
    /**
     * Key of the chosen spinner entry, null until the first selection callback; a switch on a null
     * String throws NullPointerException, which is why the text watcher checks it.
     */
    private String itemSelected;

    /**
     * Each list pairs with the header TextView below it, which setValues hides when that list is
     * left empty.
     */
    private ListView list_costs;
    private ListView list_gives;
    private TextView cost;
    private TextView gives;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        // An exception in any setup step is printed, and the steps after it do not run.
        try {
            Utils.onCreate(this);
            // Turning on the home-as-up arrow makes its taps reach onOptionsItemSelected.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Initialize controls
            listItem = findViewById(R.id.list_item);
            calculator = findViewById(R.id.calculator);
            list_costs = findViewById(R.id.list_costs);
            list_gives = findViewById(R.id.list_gives);

            cost = findViewById(R.id.cost);
            gives = findViewById(R.id.gives);

            // The third argument is the key that setValues switches on, so it must match the case
            // labels there; a key with no case leaves every amount at zero and both lists empty.
            List<Calculator> lstCoin = new ArrayList<>();
            lstCoin.add(new Calculator(getString(R.string.gems), R.mipmap.gem, "gems"));
            lstCoin.add(new Calculator(getString(R.string.usd), R.mipmap.usd, "usd"));
            lstCoin.add(new Calculator(getString(R.string.coins), R.mipmap.coin, "coins"));
            lstCoin.add(new Calculator(getString(R.string.powerPoints), R.mipmap.power_points, "powerPoints"));
            lstCoin.add(new Calculator(getString(R.string.boxesItem), R.mipmap.brawl_box, "boxes"));
            lstCoin.add(new Calculator(getString(R.string.bigBoxes), R.mipmap.big_box, "bigBoxes"));
            lstCoin.add(new Calculator(getString(R.string.megaBoxes), R.mipmap.mega_box, "megaBoxes"));
            lstCoin.add(new Calculator(getString(R.string.starPower), R.mipmap.empty_star_power, "starPower"));
            lstCoin.add(new Calculator(getString(R.string.gadget), R.mipmap.empty_gadget, "gadget"));
            CalculatorSpinnerAdapter spinnerAdapter = new CalculatorSpinnerAdapter(this, lstCoin);
            listItem.setAdapter(spinnerAdapter);

            // Events
            listItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from lstCoin through the spinner adapter, so the cast matches
                    // what was added above.
                    Calculator item = (Calculator) parent.getItemAtPosition(position);
                    itemSelected = item.getKey();
                    setValues();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Only afterTextChanged does work, so the amounts are rebuilt once for each edit.
            calculator.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Restored text can arrive before the spinner has reported its selection.
                    if (itemSelected != null) setValues();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No item id is checked, so any menu item closes the screen, not only the up arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * The first switch turns the input into coins and, in most cases, boxes or gems, and sets the
     * flags. The shared block then derives every other amount, with the flags choosing between a
     * coin-based and a box-based formula. The second switch picks which amounts go into which
     * list.
     */
    private void setValues() {
        // Empty text, or a lone "-" or "." not yet followed by digits, maps to 0; any other text
        // goes straight to Double.parseDouble.
        final double value = calculator.getText().toString().matches("-?\\.?") ? 0 : Double.parseDouble(calculator.getText().toString());
        // Every amount starts at zero, so a case that leaves one unset contributes zero to the
        // formulas below.
        double gems = 0d;
        double usd = 0d;
        double coins = 0d;
        double powerPoints = 0d;
        double boxes = 0d;
        double bigBoxes = 0d;
        double megaBoxes = 0d;
        double starPower = 0d;
        double gadget = 0d;

        // Flags: derive the value from coins instead of from boxes
        boolean blnGems = false;
        // blnCoin means boxes are recomputed as coins / coinsPerBox. It is set for "coins" and the
        // three box keys, which are also the only keys that leave the other four flags false.
        boolean blnCoin = false;
        boolean blnStarPower = false;
        boolean blnPowerPoints = false;
        boolean blnGadget = false;

        // Costs holds what the input amount is worth in other units; gives holds what it yields.
        ArrayList<ListItem> lstCosts = new ArrayList<>();
        ArrayList<ListItem> lstGives = new ArrayList<>();

        // Both headers are shown again first, because an earlier call may have hidden one of them.
        cost.setVisibility(View.VISIBLE);
        gives.setVisibility(View.VISIBLE);

        switch (itemSelected) {
            case "gems":
                // Gems are not set here; blnGems later gives gems = value * coinsPerGem /
                // coinsPerGem, which is the input amount again. Boxes are priced at the mega box
                // rate: value / megaBoxPriceGems mega boxes, each holding boxesPerMegaBoxes boxes.
                coins = value * Utils.coinsPerGem;
                boxes = (value / Utils.megaBoxPriceGems) * Utils.boxesPerMegaBoxes;
                blnGems = true;
                blnStarPower = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
            case "usd":
                // USD goes to gems, and gems go on to coins and boxes. The later blnGems step
                // gives gems = coins / coinsPerGem, the same gems apart from rounding, so usd
                // comes back to the input amount.
                gems = value * Utils.gemsPerUSD;
                coins = gems * Utils.coinsPerGem;
                boxes = (gems / Utils.megaBoxPriceGems) * Utils.boxesPerMegaBoxes;
                blnGems = true;
                blnStarPower = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
            case "coins":
                // Boxes stay zero here and are filled later by the blnCoin step as coins /
                // coinsPerBox; with value 300 that is 300 / coinsPerBox boxes.
                coins = value;
                blnGems = true;
                blnStarPower = true;
                blnCoin = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
            case "powerPoints":
                // Because blnPowerPoints is set, powerPoints later becomes coins /
                // powerPointsPriceCoins, which is the input amount again.
                coins = value * Utils.powerPointsPriceCoins;
                boxes = value / Utils.powerPointsPerBox;
                blnGems = true;
                blnStarPower = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
            case "boxes":
                // blnGems stays false here, so these gems, the mega box gem price spread over the
                // boxes it holds, are kept. The blnCoin step gives boxes = value * coinsPerBox /
                // coinsPerBox = value.
                coins = value * Utils.coinsPerBox;
                gems = value * Utils.megaBoxPriceGems / Utils.boxesPerMegaBoxes;
                boxes = value;
                blnCoin = true;
                break;
            case "bigBoxes":
                // Gems value a big box as its boxesPerBigBoxes boxes at the gem price per box
                // inside a mega box. bigBoxes later equals boxes / boxesPerBigBoxes, which is the
                // input amount.
                boxes = value * Utils.boxesPerBigBoxes;
                coins = boxes * Utils.coinsPerBox;
                gems = value * Utils.megaBoxPriceGems / Utils.boxesPerMegaBoxes * Utils.boxesPerBigBoxes;
                blnCoin = true;
                break;
            case "megaBoxes":
                // megaBoxes later equals value * boxesPerMegaBoxes / boxesPerMegaBoxes, the input
                // amount, and gems is the plain mega box price times the count.
                boxes = value * Utils.boxesPerMegaBoxes;
                coins = boxes * Utils.coinsPerBox;
                gems = value * Utils.megaBoxPriceGems;
                blnCoin = true;
                break;
            case "starPower":
                coins = value * Utils.starPowerPriceCoins;
                // The drop rate is read as a percent, so each star power takes 100 / rate boxes on
                // average; the 100.0 keeps the division in floating point even if the rate is an
                // integer.
                boxes = value * (100.0 / Utils.starPowerDropRate);
                blnGems = true;
                blnStarPower = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
            case "gadget":
                coins = value * Utils.gadgetPriceCoins;
                // Same expected-box count as star power, using the gadget drop rate instead.
                boxes = value * (100.0 / Utils.gadgetDropRate);
                blnGems = true;
                blnStarPower = true;
                blnPowerPoints = true;
                blnGadget = true;
                break;
        }

        if (blnGems) {
            // For "usd" this replaces the gems set in the switch with a value that should be
            // equal; for the box keys the flag is off and their gems stay as set.
            gems = coins / Utils.coinsPerGem;
        }

        // USD is always derived from gems, so keys that never touch gems, such as "coins", still
        // get a USD figure through the step above.
        usd = gems / Utils.gemsPerUSD;

        if (blnCoin) {
            boxes = (coins / Utils.coinsPerBox);
        }

        // Both larger box counts always come from the plain box count, whichever path produced it.
        bigBoxes = boxes / Utils.boxesPerBigBoxes;
        megaBoxes = boxes / Utils.boxesPerMegaBoxes;

        // The else branch runs only for the three box keys, where the count is expected points per
        // box times the boxes.
        if (blnPowerPoints) {
            powerPoints = coins / Utils.powerPointsPriceCoins;
        } else {
            powerPoints = Utils.powerPointsPerBox * boxes;
        }

        if (blnStarPower) {
            starPower = coins / Utils.starPowerPriceCoins;
        } else {
            // Expected star powers from boxes: boxes times the drop rate as a fraction; dividing
            // by 100.0 keeps integer rates from truncating to zero.
            starPower = boxes * (Utils.starPowerDropRate / 100.0);
        }

        if (blnGadget) {
            gadget = coins / Utils.gadgetPriceCoins;
        } else {
            // Gadgets mirror the star power branch with the gadget price and drop rate.
            gadget = boxes * (Utils.gadgetDropRate / 100.0);
        }

        // The input's own unit is left out of both lists for each key. Star power and gadget rows
        // appear only for "coins" and the box keys. The first ListItem argument repeats the names
        // of the mipmap icons used in onCreate.
        switch (itemSelected) {
            // These three keys fill only the costs list, so the gives header is hidden below.
            case "powerPoints":
            case "starPower":
            case "gadget":
                lstCosts.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstCosts.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstCosts.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstCosts.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstCosts.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            case "gems":
                // For "gems" the only cost is its USD price; everything else goes under gives.
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstGives.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstGives.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstGives.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            case "usd":
                // "usd" fills only gives, so the cost header is hidden below.
                lstGives.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstGives.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstGives.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstGives.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            case "coins":
                lstCosts.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstCosts.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstCosts.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstCosts.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                lstGives.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));
                break;
            case "boxes":
                lstCosts.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstGives.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstGives.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                lstGives.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                lstGives.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));
                break;
            case "bigBoxes":
                lstCosts.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstGives.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstGives.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                lstGives.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                lstGives.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));
                break;
            case "megaBoxes":
                lstCosts.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                lstCosts.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                lstGives.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                lstGives.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                lstGives.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                lstGives.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                lstGives.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                lstGives.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));
                break;
        }

        // Emptiness is checked after both lists are filled; for example, "usd" leaves lstCosts
        // empty and hides the cost header.
        if (lstCosts.size() == 0) {
            cost.setVisibility(View.GONE);
        }

        if (lstGives.size() == 0) {
            gives.setVisibility(View.GONE);
        }

        // Fresh adapters replace the previous rows on each call; the second argument is the id of
        // the list they fill.
        list_costs.setAdapter(new CalculatorListViewAdapter(this, R.id.list_costs, lstCosts));
        list_gives.setAdapter(new CalculatorListViewAdapter(this, R.id.list_gives, lstGives));
    }
}
