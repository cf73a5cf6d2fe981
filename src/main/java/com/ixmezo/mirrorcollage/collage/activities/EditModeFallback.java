package com.ixmezo.mirrorcollage.collage.activities;

/**
 * Back in an edit mode that has no panel of its own: there is nothing to close.
 */
public class EditModeFallback {
    /**
     * Empty: callers may call it in any state with no effect.
     */
    public static void handle() {
    }
}
