/*
 * Sets up the toolbar, the navigation drawer and its toggle. It then handles each drawer pick by
 * building a new fragment, putting it in place of whatever frame_container holds, setting the
 * toolbar title to the item's title and closing the drawer. On a fresh start, the home item is
 * checked and selected by calling the listener directly. After re-creation, the fragment manager
 * restores the shown fragment itself.
 */
package bhushan.pardeshi30.sai;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The launcher: a drawer whose items show the app's screens in frame_container, starting on home.
 */
public class MainDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the drawer icon to match whether the drawer is open now; the listener
        // added above keeps it in step afterwards.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_search:
                fragment = new SearchFragment();
                break;
            case R.id.nav_success:
                fragment = new CandidateListFragment2();
                break;
            case R.id.nav_magazine:
                fragment = new MagazineFragment();
                break;
            case R.id.nav_response:
                fragment = new ResponseFragment();
                break;
            case R.id.nav_rules:
                fragment = new RulesFragment();
                break;
            case R.id.nav_payment:
                fragment = new WebViewFragment();
                break;
            // Any id not listed, nav_home included, shows HomeFragment, so a new menu item without
            // its own case opens home.
            default:
                fragment = new HomeFragment();
        }
        // replace keeps one screen in the container. No back stack entry is added, so Back leaves
        // the activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        getSupportActionBar().setTitle(item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
