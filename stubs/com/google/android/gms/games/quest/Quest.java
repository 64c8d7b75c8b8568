package com.google.android.gms.games.quest;

/**
 * Stand-in for a Play Games quest, as the game's console sets it up: it completes when the
 * player's count of its event reaches the goal, and its one milestone then gives the reward.
 */
public class Quest {
    public final String eventId;
    public final long goal;
    private final String questId, name;
    private final Milestone milestone;

    public Quest(String questId, String name, String eventId, long goal, byte[] rewardData) {
        this.questId = questId;
        this.name = name;
        this.eventId = eventId;
        this.goal = goal;
        milestone = new Milestone(questId + "/1", rewardData);
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public Milestone getCurrentMilestone() {
        return milestone;
    }

    public static class Milestone {
        private final String milestoneId;
        private final byte[] rewardData;

        Milestone(String milestoneId, byte[] rewardData) {
            this.milestoneId = milestoneId;
            this.rewardData = rewardData;
        }

        public String getMilestoneId() {
            return milestoneId;
        }

        public byte[] getCompletionRewardData() {
            return rewardData;
        }
    }
}
