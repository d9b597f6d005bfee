/*
 * Base for animated missiles: each starts from an empty image, and the constructor runs a
 * 0.2-delay animation over the frames getImages returns.
 */
package com.quavatia.babara.dogfight.weapon;

public abstract class Missile extends Bullet
{
    protected org.a.a.a.c animation = null;

    /**
     * Called during the base constructor, before subclass instance fields are set, so it must
     * return static data.
     */
    protected abstract String[] getImages();

    public Missile(int damageCount, int type)
    {
        super("images/missile_empty.png", damageCount, type);
        startAnimation();
    }
    
    protected void startAnimation()
    {
        super.runAction(org.a.a.a.c.action(org.a.a.e.a.action(
                0.2f, super.loadAnimation(getImages()), false)));
    }
}
