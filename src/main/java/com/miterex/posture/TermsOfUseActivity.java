/*
 * Shows the terms-of-use layout and closes when the home item is selected; other menu items go to
 * the default handling.
 */
package com.miterex.posture;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class TermsOfUseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);

        // Any exception from f().c(true) is swallowed, so the screen still opens.
        try{
            f().c(true);
        } catch (Exception e){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;

        switch (item.getItemId()){
            // Selecting the action bar's home item finishes this activity, returning to the
            // previous screen.
            case android.R.id.home:
                finish();
                selected = true;
                break;
            default:selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }
}
