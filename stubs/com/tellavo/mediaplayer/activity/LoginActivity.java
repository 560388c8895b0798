package com.tellavo.mediaplayer.activity;

import com.tellavo.mediaplayer.reawrd.GiveRewardActivity;

/**
 * Stand-in for the sign-in screen; it signs nobody in.
 */
public class LoginActivity extends GiveRewardActivity {
}
