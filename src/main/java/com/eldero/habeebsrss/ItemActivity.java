/*
 * Fills the item screen's title, date and link views from the string extras of the launching
 * intent; a missing extra leaves that view empty.
 */
package com.eldero.habeebsrss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the item that a feed's notification carries in its extras.
 */
public class ItemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.pubdate)).setText(getIntent().getStringExtra("pubdate"));
        ((TextView) findViewById(R.id.link)).setText(getIntent().getStringExtra("link"));
    }
}
