// Stand-in for the Cocos engine's game activity: a plain Activity here, with no engine behind it.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
