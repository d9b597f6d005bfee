/*
 * Moves every projectile in a straight line and ends it with a hit effect. create turns a
 * BulletType code into a subclass, and init or deserialize then places it and schedules update.
 * Each update adds a fixed offsetX, offsetY step and advances age. removeByHit stops the updates,
 * takes one last step and runs the hit animation followed by self-removal. A damageCount of 3 or
 * more marks a missile, which selects the missile hit frames.
 */
package com.quavatia.babara.dogfight.weapon;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.game.ScreenBoundSprite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.a.d_2;
import org.a.a.e.j;
import org.a.m.c;

public abstract class Bullet extends ScreenBoundSprite implements d_2
{
    /**
     * Hit frames for plain bullets; the constructor picks these or the missile set by damageCount.
     */
    static protected final String[] hitBulletImages =
    {
        "images/hit_effect_bullet_1.png",
        "images/hit_effect_bullet_2.png",
        "images/hit_effect_bullet_3.png"
    };

    static protected final String[] hitMissileImages =
    {
        "images/hit_effect_missile_1.png",
        "images/hit_effect_missile_2.png",
        "images/hit_effect_missile_3.png"
    };
    
    protected float offsetX = 0.0f, offsetY = 0.0f;
    /**
     * -1 means no update has run yet; the first update sets age to initialAge instead of adding
     * dt.
     */
    protected float age = -1.0f;
    /**
     * Starting age, 1.0 for a new bullet, replaced by the saved age on deserialize.
     */
    protected float initialAge = 1.0f;
    
    // 1 for normal bullet, 3 or more for missile
    protected int damageCount = 1;
    // Bullet.BulletType
    protected int type = -1;
    
    /**
     * Built once in the constructor and run by removeByHit.
     */
    protected j removeAction = null;
    
    public static Bullet create(int type, int damageCount)
    {
        Bullet bullet = null;
        
        if(type == Bullet.BulletType.PLAYER)
        {
            bullet = new PlayerBullet(damageCount);
        }
        else if(type == Bullet.BulletType.GUIDED)
        {
            bullet = new GuidedMissile(damageCount);
        }
        else if(type == Bullet.BulletType.ITEM)
        {
            bullet = new ItemMissile(damageCount);
        }
        else if(type == Bullet.BulletType.BOMB)
        {
            bullet = new BombBullet(damageCount);
        }
        else if(type == Bullet.BulletType.ENEMY)
        {
            bullet = new EnemyBullet(damageCount);
        }
        else if(type == Bullet.BulletType.STANDARD)
        {
            bullet = new StandardMissile(damageCount);
        }
        
        // An unknown type returns null.
        return bullet;
    }
    
    
    public abstract float getSpeedFactor();
    
    /**
     * The hit effect follows damageCount, not type: a PlayerBullet with damageCount 3 gets the
     * missile frames.
     */
    public Bullet(String imageName, int damageCount, int type)
    {
        super(imageName, true);
        
        this.damageCount = damageCount;
        this.type = type;
        
        if(isMissile(this.damageCount))
        {
            buildRemoveAction(hitMissileImages);
        }
        else
        {
            buildRemoveAction(hitBulletImages);
        }
    }
    
    public static boolean isMissile(int damageCount)
    {
        return damageCount >= 3;
    }
    
    protected void buildRemoveAction(String[] hitImages)
    {
        // Hit frames at a 0.2 delay, then the self-removal action, in sequence.
        removeAction = j.actions(org.a.a.e.a.action(
                0.2f, super.loadAnimation(hitImages), false),
            super.removeSelfAction());
    }
    
    /**
     * Writes offsetX, offsetY, age, x, y and rotation, the order deserialize reads; type and
     * damageCount are not written, so they must come from construction.
     */
    public void serialize(ObjectOutputStream oos) throws IOException
    {
        oos.writeFloat(offsetX);
        oos.writeFloat(offsetY);
        oos.writeFloat(age);
        oos.writeFloat(super.getPositionRef().a);
        oos.writeFloat(super.getPositionRef().b_3);
        oos.writeFloat(super.getRotation());
    }
    
    public void deserialize(ObjectInputStream ois) throws IOException
    {
        offsetX = ois.readFloat();
        offsetY = ois.readFloat();
        // The saved age goes into initialAge while age stays -1, so the next update resumes from
        // it.
        initialAge = ois.readFloat();
        
        float x = ois.readFloat();
        float y = ois.readFloat();
        super.setPosition(x, y);
        super.setRotation(ois.readFloat());
        // Restarts update, as init does.
        super.schedule(this);
    }
    
    public int getDamageCount()
    {
        return damageCount;
    }
    
    public int getType()
    {
        return type;
    }
    
    public void init(c pos, float rotation)
    {
        init(pos, rotation, 0);
    }
    
    public void init(c pos, float rotation, float offset)
    {
        // Distance per update: device width 720 and factor 0.8 give 720 / 60 / 0.8 = 15 pixels, so
        // a smaller factor is faster.
        float speed = ScreenInfo.getDeviceWidth() * (1.0f / 60.0f) / getSpeedFactor();
        float r = org.a.b.b.CC_DEGREES_TO_RADIANS(rotation);
        // Rotation 0 moves straight along +y (sin 0 = 0, cos 0 = 1) and rotation 90 along +x.
        offsetX = org.a.n.b.a.sin(r) * speed;
        offsetY = speed * org.a.n.b.a.cos(r);
        
        // offset moves the start point sideways, at right angles to the heading; at rotation 0 it
        // just adds offset to x.
        if(offset != 0)
        {
            c localOffset = c.make(offset, 0);
            c globalOffset = c.ccpRotateByAngle(localOffset, c.zero(), -r);
            float x = pos.a + globalOffset.a;
            float y = pos.b_3;
            y += globalOffset.b_3;
            super.setPosition(x, y);
        }
        else
        {
            super.setPosition(pos.a, pos.b_3);
        }
        super.setRotation(rotation);
        
        super.schedule(this);
    }
    
    public boolean isMissile()
    {
        return isMissile(damageCount);
    }
    
    /**
     * PLAYER, GUIDED, ITEM and BOMB belong to the player; ENEMY and STANDARD do not.
     */
    public boolean isPlayer()
    {
        return type == BulletType.PLAYER ||
            type == BulletType.GUIDED ||
            type == BulletType.ITEM ||
            type == BulletType.BOMB;
    }
    
    public void onEnter()
    {
        super.onEnter();
    }
    
    public void onExit()
    {
        // Stops update calls once the bullet leaves the scene.
        super.unschedule(this);
        super.onExit();
    }
    
    /**
     * Bullet will be moved a bit before the hit effect is played.
     */
    public void removeByHit()
    {
        // Unscheduled first so update stops moving it while the hit frames play.
        super.unschedule(this);
        c pos = super.getPositionRef();
        super.setPosition(pos.a + offsetX, pos.b_3 + offsetY);
        super.runAction(removeAction);
    }

    @Override
    public void update(float dt)
    {
        if(age == -1.0f)
        {
            age = initialAge;
        }
        else
        {
            age += dt;
        }
        
        c pos = super.getPositionRef();
        // Position moves by the fixed step each call; dt only feeds age, so speed follows the
        // update rate.
        super.setPosition(pos.a + offsetX, pos.b_3 + offsetY);
    }    

    /**
     * Integer codes stored in type and matched by create and isPlayer.
     */
    public static class BulletType
    {
        public static final int PLAYER = 0;
        public static final int GUIDED = 1;
        public static final int ITEM = 2;
        public static final int BOMB = 3;
        public static final int ENEMY = 4;
        public static final int STANDARD = 5;
    }
}
