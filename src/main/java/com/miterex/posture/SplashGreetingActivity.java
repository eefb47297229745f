/*
 * Splash screen that shows a time-of-day greeting with the stored user name and a fetched quote.
 * It then opens MainActivity after seven seconds or when the fab is tapped. Fields are bound in
 * onCreate, and the quote arrives later through the QuoteListener callbacks. The autoAdvance flag
 * is shared by the timer and goMain, so only one of them starts MainActivity.
 */
package com.miterex.posture;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miterex.util.AppUtils;
import com.miterex.util.FadeAnimations;
import com.miterex.util.QuoteApi;

import java.util.Calendar;

public class SplashGreetingActivity extends AppCompatActivity implements QuoteApi.QuoteLoader.QuoteListener{

    /* Member Variables */
    private final String tag = getClass().getName();
    /**
     * goMain clears this, so a timer that finishes afterwards does not launch MainActivity a
     * second time.
     */
    private boolean autoAdvance;
    private CountDownTimer timer;

    /* UI Binding */
    @BindView(R.id.splash_tv_user_name)
    TextView name;
    @BindView(R.id.splash_tv_quote)
    TextView quote;
    @BindView(R.id.splash_fab_arrow)
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_greeting);

        // Must follow setContentView, because binding looks up views in the layout just inflated.
        ButterKnife.bind(this);

        autoAdvance = true;
        AppUtils.setLoggingEnabled(false);

        // The result arrives through onQuoteReady or onQuoteFailed.
        QuoteApi.QuoteLoader.fetchQuote(this, getResources().getString(R.string.default_splash_quote), getResources().getString(R.string.default_splash_quote_author));

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The greeting ends in ",\n", so the name goes on the next line. For example, at 14:00
        // with no stored name the text is "Good Afternoon,\nStranger.".
        String greeting = getGreeting();

        greeting += getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE)
                .getString("com.miterex.posture.AppConstants.KEY_USER_NAME","Stranger");
        name.setText(greeting + ".");
        FadeAnimations.fadeIn(name,800);

        FadeAnimations.fadeIn(fab,800);
        // A new 7 s timer starts on every resume; onPause cancels it, and autoAdvance stops it from advancing.
        timer = new CountDownTimer(7000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if(autoAdvance){
                    startActivity(new Intent(SplashGreetingActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        timer.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the timer from advancing while the screen is hidden; onResume then
        // starts a fresh one.
        timer.cancel();
    }

    /**
     * Creates the correct greeting based on the time of the day. It's assumed 0 is 12 am.
     * @return String
     */
    private String getGreeting(){
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0-23. Hours 0-11 give morning, 12-15 afternoon, and 16-23 evening.
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        if(hh >= 0 && hh < 12){
            return "Good Morning,\n";
        }else if(hh>=12 && hh < 16){
            return "Good Afternoon,\n";
        }else{
            return "Good Evening,\n";
        }
    }

    @Override
    public void onQuoteReady(String[] strings){
        // The text is updated only if the quote field is bound. strings must hold at least two
        // entries.
        if(quote != null){
            // On success the author goes on its own line, prefixed with "-". On failure the two
            // strings are joined by a space.
            quote.setText(strings[0] + "\n-" + strings[1]);
            FadeAnimations.fadeIn(quote,800);
        }
    }

    @Override
    public void onQuoteFailed(String[] strings){
        if(quote != null){
            quote.setText(strings[0] + " " + strings[1]);
            FadeAnimations.fadeIn(quote,800);
        }
    }

    @OnClick(R.id.splash_fab_arrow)
    public void goMain(View v){
        // Cleared before leaving, so a timer finishing during the transition cannot start
        // MainActivity again.
        autoAdvance = false;
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
