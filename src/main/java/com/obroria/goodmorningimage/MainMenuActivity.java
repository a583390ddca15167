/*
 * Shows the main menu and wires its start button to open ScrollableTabsActivity; the menu is not
 * finished, so Back returns to it.
 */
package com.obroria.goodmorningimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.festival.images.R;

/**
 * The menu that both splash screens open; its button leads to the tabs.
 */
public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        findViewById(R.id.start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, ScrollableTabsActivity.class));
    }
}
