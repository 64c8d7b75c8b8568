package com.google.android.gms.games;

import com.google.android.gms.games.quest.QuestUpdateListener;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Stand-in for the signed-in Play Games player, with the game data that Games keeps for them. */
public class Player {
    final Set<String> achievements = new LinkedHashSet<>();
    final Map<String, Long> scores = new TreeMap<>(), events = new TreeMap<>();
    final Set<String> claimedQuests = new HashSet<>();
    /** One listener a client: registering another replaces it. */
    QuestUpdateListener questListener;

    public String getDisplayName() {
        return "Player";
    }
}
