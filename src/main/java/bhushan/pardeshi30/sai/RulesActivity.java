/*
 * Shows the toolbar and puts EnrollFragment in frame_container on a fresh start only. After
 * re-creation, the fragment manager restores whichever step was showing, and adding EnrollFragment
 * again would replace it.
 */
package bhushan.pardeshi30.sai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Hosts the enrolment: EnrollFragment first, then the steps that replace it in frame_container.
 */
public class RulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new EnrollFragment()).commit();
        }
    }
}
