// Stand-in for the game engine (not the real engine): a named list of animation frames.
package org.a.g;

import java.util.ArrayList;

public class a {
    private final String name;
    private final ArrayList<h> frameList = new ArrayList<>();

    public a(String name) { this.name = name; }

    public static a animation(String name) { return new a(name); }

    public void addFrame(String imagePath) { frameList.add(k.sharedTextureCache().frame(imagePath)); }

    public ArrayList<h> frames() { return frameList; }

    public String name() { return name; }
}
