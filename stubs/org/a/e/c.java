// Stand-in for the game engine (not the real engine): a scene, the root of a node tree. It covers
// the screen and is placed by its bottom-left corner.
package org.a.e;

import org.a.g.f;

public class c extends f {
    public c() {
        ignoreAnchorForPosition = true;
        setAnchorPoint(0.5f, 0.5f);
        org.a.g.c director = org.a.g.c.sharedDirector();
        setContentSize(director.winWidth(), director.winHeight());
    }
}
