package com.pay.common;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/** Hands coins from a payment or a reward to the game. */
public class PaySuccessSendToU3D {
    /** The game object in the Unity scene, and its method, that receive the pending coins. */
    public static final String GAME_OBJECT = "PayManager", METHOD = "OnPaySuccess";

    /** Adds coins to CoinsTmp and sends the whole pending amount, as text, to the game. */
    public static void SendCoinsToU3dByPay(String coins, Context context) {
        int pending = CoinsTmp.addCoinsTmp(context, Integer.parseInt(coins));
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, String.valueOf(pending));
    }
}
