/*
 * Adds no members, so every behavior is inherited unchanged from AppActivity.
 */
package com.cocos.compat;

import org.cocos2dx.javascript.AppActivity;

public class CompatActivity extends AppActivity {
}
