/*
 * Plain enemy bullet whose speed factor of 1.0 makes it travel one sixtieth of the device width
 * per update.
 */
package com.quavatia.babara.dogfight.weapon;

public class EnemyBullet extends Bullet
{
    public EnemyBullet(int damageCount)
    {
        super("images/bullet_enemy.png", damageCount, BulletType.ENEMY);
    }

    @Override
    public float getSpeedFactor()
    {
        return 1.0f;
    }
}
