package com.app.lib.resource;

/**
 * The player/game-play tag (玩家玩法标签) a LibTagTextView carries.
 */
public class LibTagTextViewTab {
}
