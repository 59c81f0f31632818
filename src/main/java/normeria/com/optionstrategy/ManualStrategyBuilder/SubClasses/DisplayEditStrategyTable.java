/*
 * Lays out up to five strategies side by side in a TableLayout, transposed so each strategy is a
 * column and each attribute is a row. editStrategyTable fixes the header labels and attribute
 * names, then hands off to displayTable. displayTable appends a header row of strategy labels,
 * then one row per attribute: the attribute name followed by that attribute's value from each
 * strategy, or "-" when the strategy is missing. Rows are only ever appended, so redrawing without
 * first calling clearTable stacks a second table under the first.
 */
package normeria.com.optionstrategy.ManualStrategyBuilder.SubClasses;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import normeria.com.optionstrategy.R;

public class DisplayEditStrategyTable {
    /**
     * Serves as the context for every view created here and as the source for the strategyTable
     * lookup in clearTable.
     */
    Activity activity;
    public DisplayEditStrategyTable(Activity activity){
        this.activity=activity;

    }
    /**
     * Each inner list is one strategy, read by the index of a column title, so it needs at least
     * ten entries (Decision is index 9), each a CharSequence. Only the first five inner lists are
     * shown and any extra are ignored.
     */
    public void editStrategyTable(ArrayList<ArrayList>strategyValues,TableLayout tableLayout)
    {

        ArrayList<String>columnTitle=new ArrayList<>();
        ArrayList<String>rowTitle=new ArrayList<>();

        // The corner cell makes the header row six cells wide, matching the label cell plus five
        // value cells of every attribute row.
        rowTitle.add("-");
        rowTitle.add("Strategy1");
        rowTitle.add("Strategy2");
        rowTitle.add("Strategy3");
        rowTitle.add("Strategy4");
        rowTitle.add("Strategy5");

        // The position of each title is the index read from every strategy list, so reordering
        // these changes which value sits beside which label.
        columnTitle.add("Script");
        columnTitle.add("Days");
        columnTitle.add("Instrument");
        columnTitle.add("Expiry");
        columnTitle.add("Lot");
        columnTitle.add("Type");
        columnTitle.add("Strike");
        columnTitle.add("IV");
        columnTitle.add("Premium");
        columnTitle.add("Decision");
        displayTable(rowTitle,columnTitle,strategyValues,tableLayout);
    }
    /**
     * rowTitle fills the single header row across the top, and columnTitle supplies the labels
     * down the first column, one per body row.
     */
    private void displayTable(ArrayList<String>rowTitle,ArrayList<String>columnTitle,ArrayList<ArrayList> listValues,TableLayout tableLayout) {
        TableRow trNull= new TableRow(activity);

        TableRow.LayoutParams column1Params=new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT);
        trNull.setLayoutParams(column1Params);

        for(int i=0;i<=rowTitle.size()-1;i++)
        {
            TextView hTextView=new TextView(activity);
            hTextView.setText(rowTitle.get(i));
            hTextView.setTextSize(10);
            hTextView.setTypeface(hTextView.getTypeface(), Typeface.BOLD);
            hTextView.setBackgroundColor(Color.WHITE);
            hTextView.setGravity(Gravity.CENTER);
            hTextView.setTextColor(Color.parseColor("#FF4081"));
            // A background resource replaces the background colour set just above, so the border
            // drawable is what shows.
            hTextView.setBackgroundResource(R.drawable.border);
            trNull.addView(hTextView);
        }
        tableLayout.addView(trNull,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));

        // Each pass builds the row for attribute i, for example i=4 gives "Lot" followed by
        // listValues.get(0).get(4) through listValues.get(4).get(4).
        for(int i=0;i<=columnTitle.size()-1;i++)
        {
            TableRow trSub = new TableRow(activity);
            trSub.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

            TextView rowTextView=new TextView(activity);
            rowTextView.setText(columnTitle.get(i));
            rowTextView.setTextSize(10);
            rowTextView.setBackgroundColor(Color.WHITE);
            rowTextView.setGravity(Gravity.CENTER);
            rowTextView.setTypeface(rowTextView.getTypeface(), Typeface.BOLD);
            rowTextView.setTextColor(Color.parseColor("#FF4081"));
            rowTextView.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView);

            TextView rowTextView1=new TextView(activity);
            // Cell k shows strategy k only when the list has at least k entries, so with two
            // strategies the third to fifth cells read "-". A non-CharSequence entry fails the
            // cast with ClassCastException.
            if(listValues.size()>=1) {
                rowTextView1.setText((CharSequence) listValues.get(0).get(i));
            }
            else{
                rowTextView1.setText("-");
            }
            rowTextView1.setGravity(Gravity.CENTER);
            rowTextView1.setTextSize(10);
            rowTextView1.setBackgroundColor(Color.WHITE);
            rowTextView1.setTextColor(Color.parseColor("#1E90FF"));
            rowTextView1.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView1);

            TextView rowTextView2=new TextView(activity);
            if(listValues.size()>=2) {
                rowTextView2.setText((CharSequence) listValues.get(1).get(i));
            }
            else{
                rowTextView2.setText("-");
            }
            rowTextView2.setGravity(Gravity.CENTER);
            rowTextView2.setTextSize(10);
            rowTextView2.setBackgroundColor(Color.WHITE);
            rowTextView2.setTextColor(Color.parseColor("#1E90FF"));
            rowTextView2.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView2);

            TextView rowTextView3=new TextView(activity);
            if(listValues.size()>=3) {
                rowTextView3.setText((CharSequence) listValues.get(2).get(i));
            }
            else{
                rowTextView3.setText("-");
            }
            rowTextView3.setGravity(Gravity.CENTER);
            rowTextView3.setTextSize(10);
            rowTextView3.setBackgroundColor(Color.WHITE);
            rowTextView3.setTextColor(Color.parseColor("#1E90FF"));
            rowTextView3.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView3);

            TextView rowTextView4=new TextView(activity);
            if(listValues.size()>=4) {
                rowTextView4.setText((CharSequence) listValues.get(3).get(i));
            }
            else{
                rowTextView4.setText("-");
            }
            rowTextView4.setGravity(Gravity.CENTER);
            rowTextView4.setTextSize(10);
            rowTextView4.setBackgroundColor(Color.WHITE);
            rowTextView4.setTextColor(Color.parseColor("#1E90FF"));
            rowTextView4.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView4);

            TextView rowTextView5=new TextView(activity);
            if(listValues.size()>=5) {
                rowTextView5.setText((CharSequence) listValues.get(4).get(i));
            }
            else{
                rowTextView5.setText("-");
            }
            rowTextView5.setTextSize(10);
            rowTextView5.setGravity(Gravity.CENTER);
            rowTextView5.setTextColor(Color.parseColor("#1E90FF"));
            rowTextView5.setBackgroundResource(R.drawable.border);
            trSub.addView(rowTextView5);
            // The row is attached only after all six cells are in it, so every body row has the
            // same width as the header.
            tableLayout.addView(trSub, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }
    /**
     * Empties the table with id strategyTable found in the activity, not the TableLayout passed to
     * editStrategyTable. The list only ever holds that one table.
     */
    public void clearTable()
    {
        ArrayList tableColumnIdArray= new ArrayList();
        tableColumnIdArray.add((TableLayout) activity.findViewById(R.id.strategyTable));
        for(int i=0;i<=tableColumnIdArray.size()-1;i++)
        {
            TableLayout tl=(TableLayout)tableColumnIdArray.get(i);
            // Each pass empties the first child row and then removes it, so children are expected
            // to be TableRows, which is what displayTable adds.
            while (tl.getChildCount() > 0) {
                View firstview = tl.getChildAt(0);
                if (firstview != null && firstview instanceof TableRow) {
                    ((TableRow) firstview).removeAllViews();
                    tl.removeViewAt(0);
                }

            }
        }
    }

}
