/*
 * Bomb projectile that Bullet.create builds for BulletType.BOMB, animating two bomb frames; its
 * 0.6 speed factor makes it travel device width / 36 per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class BombBullet extends Missile
{
    static protected final String[] bombImages = {"images/bullet_bomb_1.png", "images/bullet_bomb_2.png"};

    public BombBullet(int damageCount)
    {
        super(damageCount, BulletType.BOMB);
    }

    @Override
    protected String[] getImages()
    {
        return bombImages;
    }

    @Override
    public float getSpeedFactor()
    {
        return 0.6f;
    }
}
