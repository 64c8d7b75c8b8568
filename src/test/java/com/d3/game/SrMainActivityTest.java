package com.d3.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.pay.common.PaySuccessSendToU3D;
import com.terrorist.shooter.lu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SrMainActivityTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private SrMainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SrMainActivity.class).setup().get();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void tap(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    private List<String> sentToGame() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    @Test
    public void startKeepsScreenOnAndBuildsUnconnectedClient() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        GoogleApiClient client = ReflectionHelpers.getField(activity, "mGoogleApiClient");
        assertFalse(client.isConnected());
    }

    @Test
    public void uuidComesFromThreeHashesOrIsRandomWithoutPermission() {
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("\u0001");
        shadowOf(tm).setSimSerialNumber("\u0005");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "\u0007");
        assertEquals("00000000-0000-0007-0000-000100000005", activity.getMyUUID());
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertNotEquals(activity.getMyUUID(), activity.getMyUUID());
    }

    @Test
    public void localeOsVersionAndSignature() {
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals("fr-CA", activity.getLandC());
        assertEquals(35, activity.getAndroidOSVersion());
        Signature signature = new Signature("3082");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {signature};
        assertEquals(signature.toString(), activity.getSign());
    }

    @Test
    public void showDlgTitledWithAppName() {
        activity.showDlg();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog()).getTitle());
        assertEquals("Cancel", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void exitGameDlgExitEndsCancelCloses() {
        activity.exitGameDlg();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.exitGameDlg();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateGameOpensStoreAppWhenInstalledElseHttpsPage() {
        activity.RateGame();
        assertEquals(STORE_PAGE + activity.getPackageName(), started().getDataString());
        installStore();
        activity.RateGame();
        Intent store = started();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
    }

    @Test
    public void rateDialogsRateAndExit() {
        installStore();
        activity.showRateGame();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("com.android.vending", started().getComponent().getPackageName());
        activity.showRateGameExit();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(STORE_PAGE + activity.getPackageName(), started().getDataString());
        activity.showRateGameExit();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOtherSendsAppNameAndStoreLink() {
        activity.ShareOther();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE + activity.getPackageName()));
    }

    @Test
    public void openDownloadOpensAnotherAppsPage() {
        activity.OpenDownload("com.other.game");
        assertEquals(STORE_PAGE + "com.other.game", started().getDataString());
    }

    @Test
    public void resetCoinsTmpClearsPendingCoins() {
        PaySuccessSendToU3D.SendCoinsToU3dByPay("30000", activity);
        PaySuccessSendToU3D.SendCoinsToU3dByPay("30000", activity);
        activity.resetCoinsTmp();
        PaySuccessSendToU3D.SendCoinsToU3dByPay("30000", activity);
        assertEquals(Arrays.asList("PayManager.OnPaySuccess(30000)", "PayManager.OnPaySuccess(60000)",
                "PayManager.OnPaySuccess(30000)"), sentToGame());
    }

    @Test
    public void achievementsSignInFirstThenUnlockByThreshold() {
        activity.ShowAchievementsRequested("5");
        assertEquals(List.of(), started().getStringArrayListExtra("achievements"));
        activity.ShowAchievementsRequested("6");
        assertEquals(List.of(activity.getString(R.string.achievement_primary_terrorist_shooter)),
                started().getStringArrayListExtra("achievements"));
        activity.ShowAchievementsRequested("51");
        assertEquals(5, started().getStringArrayListExtra("achievements").size());
    }

    @Test
    public void leaderboardsSignInFirstThenEachTypeReachesItsBoard() {
        activity.ShowLeaderboardsRequested("30", "2");
        Intent board = started();
        assertEquals(activity.getString(R.string.leaderboard_ice_level_mode_rank), board.getStringExtra("leaderboard"));
        assertEquals(30L, board.getLongExtra("score", 0));
        for (int type = 1; type <= 13; type++) {
            activity.ShowLeaderboardsRequested(String.valueOf(100 + type), String.valueOf(type));
        }
        Map<?, ?> scores = (Map<?, ?>) started().getSerializableExtra("scores");
        assertEquals(12, scores.size());
        assertEquals(12, new HashSet<>(scores.values()).size());
        assertFalse(scores.containsValue(113L));
    }

    @Test
    public void questsSignInFirstThenRewardIsClaimedOnce() {
        Quest quest = new Quest("quest1", "Five rounds", "1", 5, "coin bag".getBytes());
        Games.setUpQuest(quest);
        activity.showQuests("2");
        assertEquals("com.google.android.gms.games.SHOW_QUESTS", started().getAction());
        assertTrue(ShadowToast.showedToast("Current stats: \nevent: 1 1 2\n"));
        assertTrue(ShadowToast.showedToast("Current quest details: \nQuest: Five rounds id: quest1"));
        activity.onConnectionSuspended(1);
        assertFalse(ShadowToast.showedToast("Current stats: \nevent: 1 1 4\n"));
        activity.showQuests("3");
        assertTrue(ShadowToast.showedToast("Congratulations, you got a coin bag"));
        assertEquals(List.of("PayManager.OnPaySuccess(30000)"), sentToGame());
        activity.onQuestCompleted(quest);
        assertEquals("Reward was not claimed due to error.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sentToGame().size());
    }

    @Test
    public void badNumbersThrowAndLeaveShowType() {
        assertThrows(NumberFormatException.class, () -> activity.ShowAchievementsRequested("x"));
        assertThrows(NumberFormatException.class, () -> activity.ShowLeaderboardsRequested("1", "y"));
        int showType = SrMainActivity.showType;
        assertThrows(NumberFormatException.class, () -> activity.showQuests("x"));
        assertEquals(showType, SrMainActivity.showType);
    }

    @Test
    public void signInTroubleResolvesReconnectsOrExplains() {
        PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        activity.onConnectionFailed(new ConnectionResult(4, signIn));
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals("sign-in", started().getAction());
        String error = activity.getString(R.string.signin_other_error);
        activity.onConnectionFailed(new ConnectionResult(4, null));
        assertEquals(error, shadowOf(dialog()).getMessage());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(error, shadowOf(dialog()).getMessage());
        assertNull(started());
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started().getAction());
        activity.onConnectionSuspended(1);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started().getAction());
        shadowOf(activity).setThrowIntentSenderException(true);
        activity.onConnectionFailed(new ConnectionResult(4, signIn));
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started().getAction());
    }
}
