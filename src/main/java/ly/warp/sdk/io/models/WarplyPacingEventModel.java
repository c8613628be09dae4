/*
 * Mutable flag holder; visible stays false until setVisible(true) is called.
 */
package ly.warp.sdk.io.models;

/**
 * Tells the host whether to show its pacing (steps) view.
 */
public class WarplyPacingEventModel {

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
