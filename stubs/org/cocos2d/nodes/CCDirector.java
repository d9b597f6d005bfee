// Stand-in for the game engine (not the real engine): the same director under another name.
package org.cocos2d.nodes;

import android.app.Activity;

public class CCDirector {
    private static final CCDirector INSTANCE = new CCDirector();

    public static CCDirector sharedDirector() { return INSTANCE; }

    /** The same activity as org.a.g.c's. */
    public Activity getActivity() { return org.a.g.c.sharedDirector().getActivity(); }
}
