/*
 * Shows the result of a manually built strategy as six swipeable tabs. onCreate styles the action
 * bar, then setupViewPager reads two serialized nested lists from the launching Intent and builds
 * one fragment per tab from slices of them. The TabLayout is linked only after the adapter is set,
 * so it takes its tab titles from the adapter. The adapter keeps fragments and titles in two
 * parallel lists, so the order of addFragment calls is the tab order.
 */
package normeria.com.optionstrategy.ManualStrategyBuilder.Activity2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import normeria.com.optionstrategy.CommonClasses.ChartDowntrend;
import normeria.com.optionstrategy.CommonClasses.ChartUptrend;
import normeria.com.optionstrategy.CommonClasses.GreekScanner;
import normeria.com.optionstrategy.CommonClasses.NetGreek;
import normeria.com.optionstrategy.CommonClasses.OptionAnalysis;
import normeria.com.optionstrategy.CommonClasses.Probability;
import normeria.com.optionstrategy.R;

public class ManualStrategyTable extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_strategy_table);
        // These calls need a theme that provides an action bar, since getSupportActionBar()
        // returns null otherwise.
        ActionBar actionBar =getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Strategy Result");
        int color = getResources().getColor(R.color.colorAccentDark);
        //to change the background color of the actionbar
        actionBar.setBackgroundDrawable(new ColorDrawable(color));

        viewPager=findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and titles it from getPageTitle, so
        // setAdapter must already have run.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
            // screen, returning to the one below it.
            case android.R.id.home:
                finish();
                // Returning false lets AppCompat try its own up handling next, which finds no
                // parent because getSupportParentActivityIntent gives null.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    //add fragments to viewpager
    private void setupViewPager(ViewPager viewPager) {
        // A missing extra gives null here, and the first get() on it below would throw
        // NullPointerException.
        ArrayList StrategyComponent = (ArrayList) getIntent().getSerializableExtra("multiArrayListOfSelectedComponents"); //receiving option components selected from previous activity
        // Index 0 holds three lists, index 1 a second group of three, index 2 a list whose first
        // item is a String, and index 3 two Strings; this is the layout optionTableScraping in
        // DataDownload returns (call, put, header, future header).
        ArrayList multiArrayListOfCallAndPut = (ArrayList) getIntent().getSerializableExtra("multiArrayListOfCallAndPut"); //receiving call and put data from previous activity

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        OptionAnalysis optionAnalysis =new OptionAnalysis();
        // This fragment and the next three get the same five arguments: the header string, the
        // selected components and all three lists of group 0.
        adapter.addFragment(optionAnalysis.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(0)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(1)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(2)
                ),"Option");

        NetGreek netGreek =new NetGreek();
        adapter.addFragment(netGreek.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(0)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(1)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(2)),"Net Greek");

        ChartUptrend chartUptrend =new ChartUptrend();
        adapter.addFragment(chartUptrend.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(0)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(1)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(2)),"Chart Uptrend");

        ChartDowntrend chartDowntrend =new ChartDowntrend();
        adapter.addFragment(chartDowntrend.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(0)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(1)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(2)),"Chart Downtrend");

        Probability probability =new Probability();
        // Probability takes the two strings of group 3 instead of any list.
        adapter.addFragment(probability.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(String)((ArrayList) multiArrayListOfCallAndPut.get(3)).get(0)
                ,(String)((ArrayList) multiArrayListOfCallAndPut.get(3)).get(1)),"Probability");

        GreekScanner greekScanner =new GreekScanner();
        // GreekScanner skips the first list of each group and takes lists 1 and 2 from both group
        // 0 and group 1.
        adapter.addFragment(greekScanner.newInstance(
                (String)((ArrayList) multiArrayListOfCallAndPut.get(2)).get(0)
                ,StrategyComponent
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(1),(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(0)).get(2)
                ,(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(1)).get(1),(ArrayList) ((ArrayList) multiArrayListOfCallAndPut.get(1)).get(2)
                ),"Greek Scanner");
        viewPager.setAdapter(adapter);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return null;
    }

    /**
     * Serves fragments built up front; getItem and getPageTitle read the same position in two
     * lists that stay equal in length because addFragment is their only writer.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Meant to be called before setAdapter; a page added afterwards would also need
         * notifyDataSetChanged() before the pager would accept the new count.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
