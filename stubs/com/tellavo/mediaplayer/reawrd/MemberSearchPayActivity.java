package com.tellavo.mediaplayer.reawrd;

/**
 * Stand-in for the VIP payment screen; it sells nothing.
 */
public class MemberSearchPayActivity extends GiveRewardActivity {
}
