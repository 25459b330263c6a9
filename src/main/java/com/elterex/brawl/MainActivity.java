/*
 * Hosts the tabbed main screen: a bottom navigation bar bound to a navigation controller with four
 * top-level tabs, a request for the in-app review flow, and fixed 40 dp tab items. The action bar
 * is set up for navigation and then hidden.
 */
package com.elterex.brawl;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class MainActivity extends AppCompatActivity {

    /**
     * Without a call to super, back presses never reach the navigation back stack, so back always
     * finishes this activity and returns to the screen below it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_profile, R.id.navigation_progress, R.id.navigation_tools, R.id.navigation_social)
                .build();
        // Listing the four tab destinations as top level means none of them shows an up arrow. The
        // controller then drives both the action bar and the bottom bar.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
        // A null tint list leaves the menu icons in their own colours instead of the bar's tint.
        navView.setItemIconTintList(null);

        // The review dialog is requested on each creation. A failed request does nothing, and the
        // result of the launched flow is ignored.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished; whatever the result, the app flow continues.
                });
            }
        });

        // Takes the first child of the bar as its menu view, whose children are the tab item
        // views.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();

            // 40 dp is converted to pixels with the screen density, for example 80 px at density
            // 2.0, and used as both the height and the width of each item.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        //Hide  title bar
        this.getSupportActionBar().hide();
    }

}
