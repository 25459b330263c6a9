/*
 * Turns one number typed for a chosen in-game item into equivalent amounts of the other items,
 * split into a "costs" list and a "gives" list. onCreate fills the spinner with the nine item keys
 * and attaches two listeners: picking an item stores its key in itemSelected, and both that pick
 * and each text edit call setValues. setValues reads itemSelected and the EditText, converts
 * everything through a shared coins or boxes figure using the Utils rate constants, and rebuilds
 * both ListView adapters. setValues must not run before itemSelected is set, because the switch on
 * a null string would throw.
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

public class BoxPredictorActivity extends AppCompatActivity {

    /**
     * Spinner of Calculator entries; its selection decides which conversion branch setValues
     * takes.
     */
    private Spinner listItem;
    /**
     * Input field whose text is the quantity of the selected item; each edit recomputes the lists.
     */
    private EditText calculator;
    /**
     * Key of the selected Calculator entry, matched by the string cases in both switches of
     * setValues; stays null until the spinner first reports a selection.
     */
    private String itemSelected;
    /**
     * Target lists for the two result sets that setValues rebuilds on every call.
     */
    private ListView list_costs;
    private ListView list_gives;

    /**
     * Section headers that setValues hides when their list is empty and shows again otherwise.
     */
    private TextView cost;
    private TextView gives;

    private AdView mAdView;

    /**
     * Binds views, loads a banner ad and wires the spinner and input listeners; any exception in
     * this setup is only printed, leaving the screen without whatever came after the failing step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator);

        try{
            Utils.onCreate(this);

            // The up arrow enabled here is handled by onOptionsItemSelected, which finishes the
            // activity.
            ActionBar actionBar = getSupportActionBar();
            if(actionBar!=null)
                actionBar.setDisplayHomeAsUpEnabled(true);

            // Ads
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            listItem = findViewById(R.id.list_item);
            calculator = findViewById(R.id.calculator);

            list_costs = findViewById(R.id.list_costs);
            list_gives = findViewById(R.id.list_gives);

            cost = findViewById(R.id.cost);
            gives = findViewById(R.id.gives);

            // The third argument of each entry is the key that setValues switches on; a key not
            // listed in its cases leaves every amount at zero and both lists empty.
            List<Calculator> listItems = new ArrayList<>();

            listItems.add(new Calculator(getString(R.string.gems), R.mipmap.gem, "gems"));
            listItems.add(new Calculator(getString(R.string.usd), R.mipmap.usd, "usd"));
            listItems.add(new Calculator(getString(R.string.coins), R.mipmap.coin, "coins"));
            listItems.add(new Calculator(getString(R.string.powerPoints), R.mipmap.power_points, "powerPoints"));
            listItems.add(new Calculator(getString(R.string.boxesItem), R.mipmap.brawl_box, "boxes"));
            listItems.add(new Calculator(getString(R.string.bigBoxes), R.mipmap.big_box, "bigBoxes"));
            listItems.add(new Calculator(getString(R.string.megaBoxes), R.mipmap.mega_box, "megaBoxes"));
            listItems.add(new Calculator(getString(R.string.starPower), R.mipmap.empty_star_power, "starPower"));
            listItems.add(new Calculator(getString(R.string.gadget), R.mipmap.empty_gadget, "gadget"));

            // The spinner adapter shows these entries in list order, so the first one, gems, is at
            // position 0.
            CalculatorSpinnerAdapter spinAdapter = new CalculatorSpinnerAdapter(this, listItems);
            listItem.setAdapter(spinAdapter);

            // Each new selection stores the entry's key and recomputes immediately, so switching
            // items with unchanged text re-interprets the same number as the new item.
            listItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // The adapter's items are Calculator objects, which is what makes this cast
                    // hold.
                    Calculator c = (Calculator)parentView.getItemAtPosition(position);

                    itemSelected = c.getKey();
                    setValues();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Only afterTextChanged does work, so the whole new text is parsed once per edit.
            calculator.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Restored text can arrive before the spinner has reported its selection.
                    if (itemSelected != null) setValues();
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every menu item closes the screen; the up arrow from onCreate is the one this code sets up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Computes all amounts from the input and the selected key, then builds fresh adapters. The
     * first switch converts the input into coins and, for some items, boxes or gems directly; the
     * flags then decide whether each remaining amount is derived from coins or from boxes; the
     * second switch picks which amounts appear and in which list.
     */
    private void setValues()
    {
        // All amounts start at zero so an unknown key or empty input produces zeros instead of
        // stale values.
        double gems = 0;
        double coins = 0;
        double usd = 0;
        double powerPoints = 0;
        double boxes = 0;
        double bigBoxes = 0;
        double megaBoxes = 0;
        double starPower = 0;
        double gadget = 0;
        // Flags: derive the value from coins instead of from boxes
        boolean gemsC = true;
        boolean boxesC = true;
        boolean powerPointsC = true;
        boolean starPowerC = true;
        boolean gadgetC = true;

        // "gems" first holds the raw input for whichever item is selected. Empty text, or a lone
        // "-" or "." not yet followed by digits, counts as 0.
        if (!calculator.getText().toString().matches("-?\\.?"))
            gems = Double.parseDouble(calculator.getText().toString());

        // New lists on each call, so earlier results never carry over.
        ArrayList<ListItem> list_costs_items = new ArrayList<>();
        ArrayList<ListItem> list_gives_items = new ArrayList<>();

        // Headers are reset to visible first, since a previous call may have hidden them.
        cost.setVisibility(View.VISIBLE);
        gives.setVisibility(View.VISIBLE);

        // For the chosen item this sets coins and, when a direct rate exists, boxes or gems, and
        // clears the flags of values already fixed here.
        switch (itemSelected)
        {
            // Input 10 gives coins = 10 × coinsPerGem and boxes = 10 / megaBoxPriceGems ×
            // boxesPerMegaBoxes, so box counts follow the mega box gem price, not the coin rate.
            case "gems":
                coins = gems * Utils.coinsPerGem;
                boxes = gems / Utils.megaBoxPriceGems * Utils.boxesPerMegaBoxes;
                boxesC = false;
                break;
            // The dollar input is first turned into gems, and coins and boxes are then taken from
            // that gem amount.
            case "usd":
                gems = Utils.gemsPerUSD * gems;
                boxes = gems / Utils.megaBoxPriceGems * Utils.boxesPerMegaBoxes;
                coins = gems * Utils.coinsPerGem;
                boxesC = false;
                break;
            // Coins are the input itself; every other amount is later derived from coins because
            // all flags stay true.
            case "coins":
                coins = gems;
                break;
            // Boxes come from how many power points one box holds, while the coin cost uses the
            // power point coin price.
            case "powerPoints":
                coins = gems * Utils.powerPointsPriceCoins;
                boxes = gems / Utils.powerPointsPerBox;
                boxesC = false;
                break;
            // Box inputs set gems directly at the mega-box gem price per box and keep the drops
            // flagged for box-based math. Input 4 gives boxes 4, coins 4 × coinsPerBox, gems 4 ×
            // megaBoxPriceGems / boxesPerMegaBoxes.
            case "boxes":
                coins = gems * Utils.coinsPerBox;
                boxes = gems;
                gems = gems * Utils.megaBoxPriceGems / Utils.boxesPerMegaBoxes;
                gemsC = false;
                powerPointsC = false;
                starPowerC = false;
                gadgetC = false;
                break;
            // Big boxes are first expanded into plain boxes, then handled like the box case.
            case "bigBoxes":
                boxes = gems * Utils.boxesPerBigBoxes;
                coins = boxes * Utils.coinsPerBox;
                gems = gems * Utils.megaBoxPriceGems / Utils.boxesPerMegaBoxes * Utils.boxesPerBigBoxes;
                gemsC = false;
                powerPointsC = false;
                starPowerC = false;
                gadgetC = false;
                break;
            // Input 3 gives boxes 3 × boxesPerMegaBoxes and gems 3 × megaBoxPriceGems; the later
            // line megaBoxes = boxes / boxesPerMegaBoxes brings the count back to 3.
            case "megaBoxes":
                boxes = gems * Utils.boxesPerMegaBoxes;
                coins = boxes * Utils.coinsPerBox;
                gems = gems * Utils.megaBoxPriceGems;
                gemsC = false;
                powerPointsC = false;
                starPowerC = false;
                gadgetC = false;
                break;
            // Boxes needed are the count scaled by 100 over the drop rate, the expected number of
            // boxes per star power at that percentage.
            case "starPower":
                coins = gems * Utils.starPowerPriceCoins;
                boxes = gems * (100.0 / Utils.starPowerDropRate);
                boxesC = false;
                break;
            // Same expected-boxes scaling as star power, using the gadget drop rate.
            case "gadget":
                coins = gems * Utils.gadgetPriceCoins;
                boxes = gems * (100.0 / Utils.gadgetDropRate);
                boxesC = false;
                break;
        }
        // When gemsC is still true gems is rebuilt from coins; for the gems and usd cases this
        // recovers the gem amount from the coins just computed.
        if(gemsC)
            gems = coins / Utils.coinsPerGem;
        // Dollars always follow gems, so they reflect whichever gem value the branches above
        // settled on.
        usd = gems / Utils.gemsPerUSD;
        // Box items and the gem or drop-based items already set boxes, so only the coins case
        // derives boxes from coins here.
        if(boxesC)
            boxes = coins / Utils.coinsPerBox;
        // Both larger box counts are derived from plain boxes, so they stay consistent with each
        // other.
        bigBoxes = boxes / Utils.boxesPerBigBoxes;
        megaBoxes = boxes / Utils.boxesPerMegaBoxes;
        // Box inputs count power points inside boxes; other inputs price them in coins.
        if(powerPointsC)
            powerPoints = coins / Utils.powerPointsPriceCoins;
        else
            powerPoints = boxes * Utils.powerPointsPerBox;

        // For box inputs the drop rate is applied as a percentage of the box count; otherwise the
        // coin price is used.
        if(starPowerC)
            starPower = coins / Utils.starPowerPriceCoins;
        else
            starPower = boxes * (Utils.starPowerDropRate/100);
        if(gadgetC)
            gadget = coins / Utils.gadgetPriceCoins;
        else
            gadget = (boxes * (Utils.gadgetDropRate/100));

        // Chooses which amounts to show and whether each is something the input buys ("gives") or
        // something it takes ("costs"); the first ListItem argument matches the mipmap names used
        // for the spinner icons.
        switch (itemSelected)
        {
            case "gems":
                list_gives_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_gives_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_gives_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));

                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                break;
            // Dollars only buy things, so the costs list stays empty and its header is hidden
            // below.
            case "usd":
                list_gives_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_gives_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_gives_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_gives_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            case "coins":
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                list_gives_items.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));

                list_costs_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                list_costs_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_costs_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_costs_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            // These items are only obtained, never spent, so only the costs list is filled and the
            // gives header is hidden below.
            case "powerPoints":
            case "starPower":
            case "gadget":
                list_costs_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                list_costs_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_costs_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_costs_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_costs_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                break;
            // The three box cases list the other box sizes, coins and drops as gives, and gems and
            // dollars as costs.
            case "boxes":
                list_gives_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_gives_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                list_gives_items.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                list_gives_items.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));

                list_costs_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                break;
            case "bigBoxes":
                list_gives_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_gives_items.add(new ListItem("mega_box", getResources().getText(R.string.megaBoxesItem).toString(), Utils.fmt(megaBoxes)));
                list_gives_items.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                list_gives_items.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));

                list_costs_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                break;
            case "megaBoxes":
                list_gives_items.add(new ListItem("coin", getResources().getText(R.string.coinsItem).toString(), Utils.fmt(coins)));
                list_gives_items.add(new ListItem("power_points", getResources().getText(R.string.powerPointsItem).toString(), Utils.fmt(powerPoints)));
                list_gives_items.add(new ListItem("brawl_box", getResources().getText(R.string.boxesItem).toString(), Utils.fmt(boxes)));
                list_gives_items.add(new ListItem("big_box", getResources().getText(R.string.bigBoxesItem).toString(), Utils.fmt(bigBoxes)));
                list_gives_items.add(new ListItem("empty_star_power", getResources().getText(R.string.starPowerItem).toString(), Utils.fmt(starPower)));
                list_gives_items.add(new ListItem("empty_gadget", getResources().getText(R.string.gadgetItem).toString(), Utils.fmt(gadget)));

                list_costs_items.add(new ListItem("gem", getResources().getText(R.string.gemsItem).toString(), Utils.fmt(gems)));
                list_costs_items.add(new ListItem("usd", getResources().getText(R.string.usdItem).toString(), Utils.fmt(usd)));
                break;
        }
        // A list left empty by the switch above hides its header, so no header shows without rows.
        if (list_costs_items.size() == 0)
            cost.setVisibility(View.GONE);
        if (list_gives_items.size() == 0)
            gives.setVisibility(View.GONE);

        // New adapters replace the old ones on every keystroke or selection; nothing is updated in
        // place.
        list_costs.setAdapter(new CalculatorListViewAdapter(this, R.id.list_costs, list_costs_items));
        list_gives.setAdapter(new CalculatorListViewAdapter(this, R.id.list_gives, list_gives_items));
    }
}
