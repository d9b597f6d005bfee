/*
 * Missile of type ITEM, counted as the player's, animating its own four item frames; speed factor
 * 0.8 gives device width / 48 per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class ItemMissile extends Missile
{
    static protected final String[] images = {"images/missile_item_1.png",
        "images/missile_item_2.png",
        "images/missile_item_3.png",
        "images/missile_item_4.png"
    };

    protected org.a.a.a.c flyAction = null;

    public ItemMissile(int damageCount)
    {
        super(damageCount, BulletType.ITEM);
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
