/*
 * Steps and goal read once from the JSON; a missing or non-numeric value gives 0.
 */
package ly.warp.sdk.io.models;

import org.json.JSONObject;

/**
 * The user's steps against the goal.
 */
public class PacingDetails {

    private final int steps;
    private final int goal;

    public PacingDetails(JSONObject json) {
        steps = json.optInt("steps");
        goal = json.optInt("goal");
    }

    public int getSteps() {
        return steps;
    }

    public int getGoal() {
        return goal;
    }
}
