/*
 * Activity whose only work is to run the superclass setup and then inflate the activity_new_child
 * layout when it is created.
 */
package com.py.hgm.hamgam.viewModels;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.py.hgm.hamgam.R;

public class NewChildActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_child);
    }
}
