/*
 * Missile of type STANDARD, which isPlayer does not count as the player's, using the same four
 * frame files as GuidedMissile at speed factor 1.0, device width / 60 per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class StandardMissile extends Missile
{
    static protected final String[] images = {"images/missile_1.png",
        "images/missile_2.png",
        "images/missile_3.png",
        "images/missile_4.png"
    };

    protected org.a.a.a.c flyAction = null;

    public StandardMissile(int damageCount)
    {
        super(damageCount, BulletType.STANDARD);
    }

    @Override
    protected String[] getImages()
    {
        return images;
    }

    @Override
    public float getSpeedFactor()
    {
        return 1.0f;
    }
}
