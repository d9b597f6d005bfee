/*
 * Guided missile that isPlayer counts as the player's, animating four missile frames; speed factor
 * 0.8 moves it device width / 48 per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class GuidedMissile extends Missile
{
    static protected final String[] images = {"images/missile_1.png",
        "images/missile_2.png",
        "images/missile_3.png",
        "images/missile_4.png"
    };

    protected org.a.a.a.c flyAction = null;
    
    public GuidedMissile(int damageCount)
    {
        super(damageCount, BulletType.GUIDED);
    }

    @Override
    protected String[] getImages()
    {
        return images;
    }

    @Override
    public float getSpeedFactor()
    {
        return 0.8f;
    }
}
