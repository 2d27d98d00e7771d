package com.codermeta.lianyii;

import android.app.Activity;

public class MainActivity extends Activity {
}
