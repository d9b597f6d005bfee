package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the appcompat-v7 library's AppCompatActivity: a plain framework Activity, with no
 * compat action bar or theme handling.
 */
public class AppCompatActivity extends Activity {
}
