/*
 * The player's plain bullet; speed factor 0.8 moves it device width / 48 per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class PlayerBullet extends Bullet
{
    protected int power = 1;
    
    public PlayerBullet(int damageCount)
    {
        super("images/bullet_player.png", damageCount, BulletType.PLAYER);
    }

    @Override
    public float getSpeedFactor()
    {
        return 0.8f;
    }
}
