/*
 * Shows the static activity_connection layout, the screen the other activities open when the
 * no-internet callback fires.
 */
package com.py.hgm.hamgam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ConnectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
    }
}
