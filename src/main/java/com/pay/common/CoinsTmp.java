package com.pay.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The coins that payments and rewards have given but the game has not yet taken, kept in the
 * app's SharedPreferences until the game resets them.
 */
public class CoinsTmp {
    private static final String COINS = "coinsTmp";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("CoinsTmp", Context.MODE_PRIVATE);
    }

    /** Adds coins to the pending amount and returns the new pending amount. */
    public static int addCoinsTmp(Context context, int coins) {
        int pending = preferences(context).getInt(COINS, 0) + coins;
        preferences(context).edit().putInt(COINS, pending).apply();
        return pending;
    }

    /** Called once the game has added the pending coins: nothing is pending any more. */
    public static void resetCoinsTmp(Context context) {
        preferences(context).edit().putInt(COINS, 0).apply();
    }
}
