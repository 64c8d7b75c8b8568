/*
 * A client that is new or no longer reachable starts with a fresh, empty Player, whereas Play
 * Games services keep a signed-in player's progress across clients and launches.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events.LoadEventsResult;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests.ClaimMilestoneResult;
import com.google.android.gms.games.quest.Quests.LoadQuestsResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Play Games services, which are not rebuilt. Each client's player keeps
 * achievements, best scores, event counts and claimed quests in memory for the life of the
 * process; a screen is an intent that carries what it would show.
 */
public final class Games {
    public static final Object API = new Object(), SCOPE_GAMES = new Object();

    private static final Map<GoogleApiClient, Player> players = new WeakHashMap<>();
    private static final Map<String, Quest> quests = new LinkedHashMap<>();

    private static Player player(GoogleApiClient client) {
        return players.computeIfAbsent(client, c -> new Player());
    }

    /** Sets up a quest as the game's console would. */
    public static void setUpQuest(Quest quest) {
        quests.put(quest.getQuestId(), quest);
    }

    public static class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? player(client) : null;
        }
    }

    public static class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            player(client).achievements.add(id);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putExtra("achievements", new ArrayList<>(player(client).achievements));
        }
    }

    public static class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Always keeps the larger score, whereas a Play Games leaderboard can be set so that
            // lower scores rank higher.
            player(client).scores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
                    .putExtra("scores", new TreeMap<>(player(client).scores));
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("leaderboard", leaderboardId).putExtra("score", player(client).scores.get(leaderboardId));
        }
    }

    public static final com.google.android.gms.games.event.Events Events = new com.google.android.gms.games.event.Events() {
        /** Adds to the event and completes each quest on it whose goal is reached now. */
        public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            Player p = player(client);
            long before = p.events.getOrDefault(eventId, 0L), after = p.events.merge(eventId, (long) incrementAmount, Long::sum);
            for (Quest q : quests.values()) {
                if (q.eventId.equals(eventId) && before < q.goal && after >= q.goal && p.questListener != null) {
                    p.questListener.onQuestCompleted(q);
                }
            }
        }

        // forceReload is ignored; in the service it makes the call fetch the latest data from the
        // server instead of cached data.
        public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
            List<Event> events = new ArrayList<>();
            player(client).events.forEach((id, value) -> events.add(new Event(id, value)));
            return new PendingResult<>(new LoadEventsResult(new EventBuffer(events)));
        }
    };

    public static final com.google.android.gms.games.quest.Quests Quests = new com.google.android.gms.games.quest.Quests() {
        public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
            player(client).questListener = listener;
        }

        public void unregisterQuestUpdateListener(GoogleApiClient client) {
            player(client).questListener = null;
        }

        public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
            return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("selectors", questSelectors)
                    .putExtra("quests", new ArrayList<>(quests.keySet()));
        }

        /** Succeeds once, for the current milestone of a quest whose goal the player reached. */
        public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
            Player p = player(client);
            Quest q = quests.get(questId);
            boolean claimed = milestoneId.equals(q.getCurrentMilestone().getMilestoneId())
                    && p.events.getOrDefault(q.eventId, 0L) >= q.goal && p.claimedQuests.add(questId);
            return new PendingResult<>(new ClaimMilestoneResult(new Status(claimed), q));
        }

        public PendingResult<LoadQuestsResult> load(GoogleApiClient client, boolean forceReload) {
            return new PendingResult<>(new LoadQuestsResult(new QuestBuffer(new ArrayList<>(quests.values()))));
        }
    };
}
