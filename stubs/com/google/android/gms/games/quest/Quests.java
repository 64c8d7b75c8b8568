/*
 * Declares quest service calls and two result types.
 */
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play Games' quests service; Games.Quests implements it. */
public interface Quests {
    void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener);

    void unregisterQuestUpdateListener(GoogleApiClient client);

    Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors);

    PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId);

    PendingResult<LoadQuestsResult> load(GoogleApiClient client, boolean forceReload);

    class ClaimMilestoneResult implements Result {
        private final Status status;
        private final Quest quest;

        public ClaimMilestoneResult(Status status, Quest quest) {
            this.status = status;
            this.quest = quest;
        }

        public Status getStatus() {
            return status;
        }

        public Quest getQuest() {
            return quest;
        }
    }

    class LoadQuestsResult implements Result {
        private final QuestBuffer quests;

        public LoadQuestsResult(QuestBuffer quests) {
            this.quests = quests;
        }

        public QuestBuffer getQuests() {
            return quests;
        }

        /**
         * A fixed status, unlike Play Games, where it reports the load's outcome.
         */
        public Status getStatus() {
            return new Status(true);
        }
    }
}
