/*
 * Tests the converter screens under Robolectric, with the rule from TestSupport.runningApp. Each
 * check picks an item in the list_item spinner and types an amount into the calculator field. It
 * then compares the list_costs and list_gives rows, flattened by rows into label=value text, with
 * fixed expected conversions. The tests also cover hidden headings, a lone "." and a recreated
 * activity.
 */
package com.elterex.brawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elterex.brawl.utils.adapters.CalculatorListViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /**
     * The screen the current test opened; rows, convert and heading all read from it.
     */
    private Activity converter;

    @Rule
    public final TestRule app = TestSupport.runningApp();

    /** The rows of a list as "label=value", joined by ", ". */
    private String rows(int listId) {
        // The cast holds for both CalculatorActivity and BoxPredictorActivity, whose lists use the
        // same adapter and ids.
        CalculatorListViewAdapter adapter = (CalculatorListViewAdapter) ((ListView) converter.findViewById(listId)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.append(i > 0 ? ", " : "").append(adapter.getByPosition(i).getText()).append('=').append(adapter.getByPosition(i).getValue());
        return rows.toString();
    }

    private void convert(int item, String amount) throws Exception {
        ((Spinner) converter.findViewById(R.id.list_item)).setSelection(item);
        // The await between selecting and typing lets the new selection take effect, so the amount
        // is converted with that item's rates.
        TestSupport.await(() -> true);
        ((EditText) converter.findViewById(R.id.calculator)).setText(amount);
    }

    private int heading(int id) {
        return converter.findViewById(id).getVisibility();
    }

    private void openConverter() throws Exception {
        // Robolectric records the activity that the tools tab starts without launching it, so the
        // test checks the intent and builds CalculatorActivity from it.
        MainActivity main = TestSupport.login("#PLAYER01", MainActivity.class);
        main.findViewById(R.id.navigation_tools).performClick();
        Intent open = TestSupport.awaitStarted();
        assertEquals(CalculatorActivity.class.getName(), open.getComponent().getClassName());
        converter = Robolectric.buildActivity(CalculatorActivity.class, open).setup().get();
    }

    @Test
    public void toolsTabOpensTheConverterWhichListsWhatGemsGive() throws Exception {
        openConverter();
        convert(0, "160");
        // Item 0 is gems. 160 gems give 20 boxes, and big and mega boxes follow at 3 and 10 boxes
        // each: 20/3 = 6.67 and 20/10 = 2.
        assertEquals("USD=9.41", rows(R.id.list_costs));
        assertEquals("Coins=1486.4, Power points=743.2, Boxes=20, Big boxes=6.67, Mega boxes=2", rows(R.id.list_gives));

        shadowOf(converter).clickMenuItem(android.R.id.home);
        assertTrue(converter.isFinishing());
    }

    @Test
    public void eachItemUsesItsOwnRatesAndHidesAnEmptyHeading() throws Exception {
        openConverter();
        convert(1, "");
        // An empty amount reads as 0, so every row is 0. Item 1 has no cost rows, so its cost
        // heading is hidden.
        assertEquals("Gems=0, Coins=0, Power points=0, Boxes=0, Big boxes=0, Mega boxes=0", rows(R.id.list_gives));
        assertEquals(View.GONE, heading(R.id.cost));

        convert(3, "151");
        // The ratios hold again: 10 boxes make 3.33 big boxes and 1 mega box. This item has no
        // gives rows, so that heading is hidden while cost shows.
        assertEquals("Gems=32.51, USD=1.91, Coins=302, Boxes=10, Big boxes=3.33, Mega boxes=1", rows(R.id.list_costs));
        assertEquals(View.GONE, heading(R.id.gives));
        assertEquals(View.VISIBLE, heading(R.id.cost));

        // Boxes give items at the drop rates (1% star powers, 2% gadgets).
        convert(4, "5");
        assertEquals("Gems=40, USD=2.35", rows(R.id.list_costs));
        // 5 boxes give 5 × 1% = 0.05 star powers, 5 × 2% = 0.1 gadgets and 5/3 = 1.67 big boxes.
        assertEquals("Coins=117.5, Power points=75.5, Big boxes=1.67, Mega boxes=0.5, Star powers=0.05, Gadgets=0.1", rows(R.id.list_gives));

        convert(7, "1");
        assertEquals("Gems=215.29, USD=12.66, Coins=2000, Boxes=100, Big boxes=33.33, Mega boxes=10", rows(R.id.list_costs));
    }

    @Test
    public void bothConvertersTakeALoneDotAsZeroAndKeepWorkingAfterRotation() throws Exception {
        // BoxPredictorActivity gets the same checks and is built directly, without a login.
        for (Class<? extends Activity> screen : Arrays.asList(CalculatorActivity.class, BoxPredictorActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            converter = controller.get();
            // A lone "." is not a number, yet both screens must show zeros instead of failing.
            convert(0, ".");
            assertEquals("Coins=0, Power points=0, Boxes=0, Big boxes=0, Mega boxes=0", rows(R.id.list_gives));
            convert(0, "160");
            // recreate stands in for a rotation; converter is replaced so that rows reads the new
            // instance.
            converter = controller.recreate().get();
            TestSupport.await(() -> true);
            // The restored "160" arrives before the spinner's selection, then both convert it.
            assertEquals("USD=9.41", rows(R.id.list_costs));
        }
    }
}
