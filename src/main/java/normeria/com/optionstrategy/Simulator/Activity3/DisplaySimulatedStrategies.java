/*
 * Shows a batch of simulated option strategies passed in by Intent extras, one block per
 * combination, in a table built at runtime. onCreate reads the extras and, for each combination,
 * calls splitStrategy. That method adds a numbered title row, a heading row via displayHeading and
 * one row per leg via displayStrategy. Only the last leg row carries a clickable cell that opens
 * ManualStrategyTable with the rearranged combination. For headings other than the four trend
 * strategies, an entry-and-targets panel is filled in, and the two arrow buttons handled in
 * onClick show or hide it.
 */
package normeria.com.optionstrategy.Simulator.Activity3;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import normeria.com.optionstrategy.CommonClasses.CommonClass;
import normeria.com.optionstrategy.Constants.GlobalConstants;
import normeria.com.optionstrategy.ManualStrategyBuilder.Activity2.ManualStrategyTable;
import normeria.com.optionstrategy.R;

public class DisplaySimulatedStrategies extends AppCompatActivity implements View.OnClickListener {
    /**
     * Panel labels for the entry price and seven targets; they are filled only when the heading is
     * not one of the four trend headings.
     */
    TextView textview_buyOrSellntryHeading,textview_buyOrSellntryTarget,
            textview_buyOrSellntryTarget1,textview_buyOrSellntryTarget2,
            textview_buyOrSellntryTarget3,textview_buyOrSellntryTarget4,
            textview_buyOrSellntryTarget5,textview_buyOrSellntryTarget6,
            textview_buyOrSellntryTarget7,textview_cycleHeading;

    /**
     * The arrow buttons and panel are hidden for trend headings; otherwise onClick keeps one arrow
     * visible and shows or hides the panel.
     */
    FloatingActionButton upArrowHead,downArrowHead;
    LinearLayout layout_oneSdTrend;
    //******************Common functions**************//
    CommonClass commonClass = new CommonClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_simulated_strategies);
        TableLayout table = findViewById(R.id.table_simulatedStrategies);
        textview_cycleHeading = findViewById(R.id.textview_cycleHeading);
        textview_buyOrSellntryHeading = findViewById(R.id.textview_buyOrSellntryHeading);
        textview_buyOrSellntryTarget = findViewById(R.id.textview_buyOrSellntryTarget);
        textview_buyOrSellntryTarget1 = findViewById(R.id.textview_buyOrSellntryTarget1);
        textview_buyOrSellntryTarget2 = findViewById(R.id.textview_buyOrSellntryTarget2);
        textview_buyOrSellntryTarget3 = findViewById(R.id.textview_buyOrSellntryTarget3);
        textview_buyOrSellntryTarget4 = findViewById(R.id.textview_buyOrSellntryTarget4);
        textview_buyOrSellntryTarget5 = findViewById(R.id.textview_buyOrSellntryTarget5);
        textview_buyOrSellntryTarget6 = findViewById(R.id.textview_buyOrSellntryTarget6);
        textview_buyOrSellntryTarget7 = findViewById(R.id.textview_buyOrSellntryTarget7);
        layout_oneSdTrend =  findViewById(R.id.layout_oneSdTrend);
        upArrowHead = (FloatingActionButton) findViewById(R.id.upArrowHead);
        downArrowHead = (FloatingActionButton) findViewById(R.id.downArrowHead);
        // Both arrows share this activity's onClick, which tells them apart by view id.
        upArrowHead.setOnClickListener(this);
        downArrowHead.setOnClickListener(this);
        // Column titles for every block; the empty last title sits above the view-analysis cell
        // that displayStrategy places at GlobalConstants.finalIndex.
        ArrayList<String> headings = new ArrayList<>();
        headings.add("Expiry");
        headings.add("Strike");
        headings.add("OptionType");
        headings.add("Decision");
        headings.add("Lot");
        headings.add("Price");
        headings.add(""); // For view analysis button

        String strategyHeading = getIntent().getStringExtra("strategyHeading");
        // Each element is one combination, itself a list of legs, and each leg is a list of
        // strings laid out as one table row; it is null when the extra is absent.
        ArrayList<ArrayList> allCombination =  (ArrayList<ArrayList>) getIntent().getSerializableExtra("allCombination");
        ArrayList<ArrayList> multiArrayListOfCallAndPut =  (ArrayList<ArrayList>) getIntent().getSerializableExtra("multiArrayListOfCallAndPut");
        //strategy heading
        ArrayList<String> list_strategyHeading =  (ArrayList<String>) getIntent().getSerializableExtra("list_strategyHeading");
        String script = getIntent().getStringExtra("script");
        String days = getIntent().getStringExtra("days");
        String LTP = getIntent().getStringExtra("LTP");
        String open = getIntent().getStringExtra("open");
        String lotSize = getIntent().getStringExtra("lotSize");
        String currentMonthExpiry = getIntent().getStringExtra("currentMonthExpiry");
        getIntent().getStringExtra("currentMonthLTP");
        String entry = getIntent().getStringExtra("entry");
        String target1 = getIntent().getStringExtra("target1");
        String target2 = getIntent().getStringExtra("target2");
        String target3 = getIntent().getStringExtra("target3");
        String target4 = getIntent().getStringExtra("target4");
        String target5 = getIntent().getStringExtra("target5");
        String target6 = getIntent().getStringExtra("target6");
        String target7 = getIntent().getStringExtra("target7");


        // With no combinations, only a toast naming the strategy is shown and the table stays
        // empty.
        if(allCombination!=null) {
            for (int i = 0; i <= allCombination.size() - 1; i++) {
                //rearrange the added components
                ArrayList<ArrayList> combinationToViewAnalysis = commonClass.rearrangeAddedComponents(allCombination.get(i),script,days,LTP,open,lotSize,currentMonthExpiry,LTP);
                // Passing i lets splitStrategy number the blocks from 1, e.g. the third
                // combination is titled "3." plus its heading.
                splitStrategy(i, table, list_strategyHeading.get(i), allCombination.get(i), headings,combinationToViewAnalysis ,multiArrayListOfCallAndPut);
            }
        }else{
            Toast.makeText(getApplicationContext(),"No "+strategyHeading+" can be formed",Toast.LENGTH_SHORT).show();
        }
        //update the header bar name
        ActionBar actionBar = getSupportActionBar();
        // The title is the strategy heading, so strategyHeading must be present; a missing extra
        // makes the equals calls below throw.
        actionBar.setTitle(strategyHeading);
        //change the color of the header bar to match with color pallete
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccentDark)));

        // The four trend headings show no entry panel; any other heading is treated as a cycle
        // strategy and gets the panel.
        if(strategyHeading.equals(GlobalConstants.uptrendStrategyHeading) ||
                strategyHeading.equals(GlobalConstants.downTrendStrategyHeading) ||
                strategyHeading.equals(GlobalConstants.neutralStrategyHeading) ||
                strategyHeading.equals(GlobalConstants.rangeBoundStrategyHeading)){
            upArrowHead.setVisibility(View.GONE);
            downArrowHead.setVisibility(View.GONE);
            layout_oneSdTrend.setVisibility(View.GONE);
        }
            else {
            textview_cycleHeading.setText(strategyHeading);
            // The three uptrend cycles are labelled "Buy Entry"; every other cycle heading is
            // labelled "Sell Entry".
            if(strategyHeading.equals(GlobalConstants.uptrendCycle1) ||  strategyHeading.equals(GlobalConstants.uptrendCycle2) || strategyHeading.equals(GlobalConstants.uptrendCycle3) ){
                textview_buyOrSellntryHeading.setText("Buy Entry");
            }
            else{
                textview_buyOrSellntryHeading.setText("Sell Entry");
            }
            textview_buyOrSellntryTarget.setText(entry);

            textview_buyOrSellntryTarget1.setText(target1);
            textview_buyOrSellntryTarget2.setText(target2);
            textview_buyOrSellntryTarget3.setText(target3);
            textview_buyOrSellntryTarget4.setText(target4);
            textview_buyOrSellntryTarget5.setText(target5);
            textview_buyOrSellntryTarget6.setText(target6);
            textview_buyOrSellntryTarget7.setText(target7);
        }
    }
    /**
     * The home button closes this screen and returns false; other items fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Returning null supplies no parent activity, so leaving works only through the home handling
     * above or back.
     */
    @Override
    public Intent getSupportParentActivityIntent() {

        return null;
    }

    /**
     * Adds one block for a combination: a title row, a heading row, then one row per leg. Only the
     * last leg gets a fresh TextView, so each block has exactly one view-analysis link. With three
     * legs, j = 0 and 1 pass null and j = 2 passes the TextView. A null list adds nothing.
     */
    public void splitStrategy(int i, TableLayout tableToAddComponents,String listStrategyHeading, ArrayList<ArrayList> multiarraylist, ArrayList<String> headings, ArrayList<ArrayList> combinationToViewAnalysis,ArrayList<ArrayList> multiArrayListOfCallAndPut) {
        if (multiarraylist != null) {
            TextView textView = new TextView(this);
            textView.setText((i + 1) + "." + listStrategyHeading);
            textView.setBackgroundResource(R.drawable.border1);
            textView.setTextSize(12);
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setGravity(Gravity.CENTER);
            tableToAddComponents.addView(textView,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            displayHeading(tableToAddComponents, headings);
            for (int j = 0; j <= multiarraylist.size() - 1; j++) {

                ArrayList<String> singleStrategy = multiarraylist.get(j);
                if (j == multiarraylist.size() - 1) {
                    // The link cell is created here rather than inside displayStrategy so that
                    // only the final row receives it.
                    displayStrategy(tableToAddComponents, singleStrategy, new TextView(this), combinationToViewAnalysis,multiArrayListOfCallAndPut);
                } else {
                    displayStrategy(tableToAddComponents, singleStrategy, null, combinationToViewAnalysis,multiArrayListOfCallAndPut);
                }
            }
        }
    }

    /**
     * Builds one row, one cell per string of the leg. At GlobalConstants.finalIndex it places the
     * view-analysis link when textView is given, or a blank bordered cell when it is null, so
     * columns stay aligned.
     */
    public void displayStrategy(TableLayout tableToAddComponents, ArrayList<String> singleStrategy, TextView textView, ArrayList<ArrayList> combinationToViewAnalysis,ArrayList<ArrayList> multiArrayListOfCallAndPut) {
        TableRow rowAddedComponents = new TableRow(this);
        rowAddedComponents.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        for (int j = 0; j <= singleStrategy.size() - 1; j++) {
            if (j == GlobalConstants.finalIndex) {
                if (textView != null) {
                    textView.setText(R.string.viewAnalysis);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    textView.setTextSize(14);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(5, 5, 5, 5);
                    rowAddedComponents.addView(textView);
                    // The listener captures this block's rearranged combination and the shared
                    // call/put list and sends them as extras under these keys to
                    // ManualStrategyTable.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), ManualStrategyTable.class);
                            intent.putExtra("multiArrayListOfSelectedComponents", combinationToViewAnalysis);
                            intent.putExtra("multiArrayListOfCallAndPut", multiArrayListOfCallAndPut);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Blank filler keeps the column count equal to the heading row on legs that
                    // have no link.
                    TextView textView1 = new TextView(this);
                    textView1.setText("");
                    textView1.setBackgroundResource(R.drawable.white_border);
                    textView1.setTextSize(12);
                    textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);
                    textView1.setTextColor(Color.parseColor("#000000"));
                    textView1.setGravity(Gravity.CENTER);
                    rowAddedComponents.addView(textView1);
                }

            } else {
                // Plain data cell showing the leg's string at position j unchanged.
                TextView addedCompTextView = new TextView(this);
                addedCompTextView.setText(singleStrategy.get(j));
                addedCompTextView.setBackgroundResource(R.drawable.border);
                addedCompTextView.setTextSize(12);
                addedCompTextView.setTextColor(Color.parseColor("#000000"));
                addedCompTextView.setGravity(Gravity.CENTER);
                rowAddedComponents.addView(addedCompTextView);
            }
        }
        tableToAddComponents.addView(rowAddedComponents, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds one bold row on a gray border with one cell per heading; splitStrategy calls it at the
     * top of each block.
     */
    public void displayHeading(TableLayout tableToAddComponents, ArrayList<String> headings){
        TableRow rowAddedComponents = new TableRow(this);
        rowAddedComponents.setLayoutParams(new TableRow.LayoutParams (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        //display headings
        for(int j =0; j<=headings.size()-1;j++) {
            TextView addedCompTextView = new TextView(this);
            addedCompTextView.setText(headings.get(j));
            addedCompTextView.setBackgroundResource(R.drawable.gray_border);
            addedCompTextView.setTextSize(12);
            addedCompTextView.setTypeface(addedCompTextView.getTypeface(), Typeface.BOLD);
            addedCompTextView.setTextColor(Color.parseColor("#000000"));
            addedCompTextView.setGravity(Gravity.CENTER);
            rowAddedComponents.addView(addedCompTextView);
        }
        tableToAddComponents.addView(rowAddedComponents,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The two cases mirror each other. Up hides the panel and shows the down arrow; down shows the
     * panel and the up arrow. Other view ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upArrowHead:{
                upArrowHead.setVisibility(View.GONE);
                downArrowHead.setVisibility(View.VISIBLE);
                layout_oneSdTrend.setVisibility(View.GONE);
                break;
            }
            case R.id.downArrowHead:{
                upArrowHead.setVisibility(View.VISIBLE);
                downArrowHead.setVisibility(View.GONE);
                layout_oneSdTrend.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
