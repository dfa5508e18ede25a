/*
 * Shows a screen whose single button, btnVersion, opens a fixed web address through the system
 * with an ACTION_VIEW intent.
 */
package com.py.hgm.hamgam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class VersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);


        Button btnVersion = (Button) findViewById(R.id.btnVersion);
        btnVersion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri= Uri.parse("http://app-download.example/");
                // ACTION_VIEW with an http Uri lets the system choose a handler such as a browser,
                // and this screen stays open underneath it.
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
    }
}
