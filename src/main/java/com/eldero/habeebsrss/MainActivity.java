/*
 * Starts NewsReaderService as a foreground service on launch and sets no layout of its own.
 */
package com.eldero.habeebsrss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startForegroundService(new Intent(this, NewsReaderService.class));
    }
}
