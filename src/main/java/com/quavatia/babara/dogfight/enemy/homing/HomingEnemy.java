/*
 * Drives an enemy that keeps flying from point to point. It homes on the player while one is set
 * and not destroyed, and otherwise wanders to random points. move starts the first leg, and each
 * leg's action sequence ends by calling onNextMove by name, which picks the next target, turns
 * around an edge point and flies on. The loop therefore runs until the node's actions stop.
 * chooseTarget stores target and, through computeMoveDuration, moveDuration, and the action
 * builders read both. serialize and deserialize save speed, turnSpeed and target, and deserialize
 * restarts the movement loop.
 */
package com.quavatia.babara.dogfight.enemy.homing;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.sprite.asset.SamAssets;
import com.quavatia.babara.dogfight.units.DamageableTarget;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.settings.ScreenSize;
import com.quavatia.babara.ui.RotateAroundAction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.a.e.j;
import org.a.m.c;
import org.a.m.d;

public class HomingEnemy extends DamageableTarget
{
    /**
     * Seconds needed to cross one game height; computeMoveDuration scales it by distance.
     */
    protected float speed = 0.0f;
    protected float turnSpeed = 0.0f;
    /**
     * Set by computeMoveDuration before each leg's move action is built.
     */
    protected float moveDuration = 0.0f;
    /**
     * Null until chooseTarget runs; serialize writes -1, -1 in its place.
     */
    protected c target = null;
    protected int damageCount = 1;
    
    protected PlayerAircraft player = null;

    public HomingEnemy()
    {
        super(1000, SamAssets.samImagePaths[0]);
        
        // Overrides the field default of 1; health is separate and comes from getMaxHealth.
        damageCount = 8;
        // 7 sec to move screen height
        speed = 7.0f;
        // Turn rate grows with sprite width and speed and shrinks with game height: a 64-wide
        // sprite, speed 7 and height 800 give 64 * 2 * 7 / 800 = 1.12.
        turnSpeed = super.getContentSizeRef().a * 2 * speed / ScreenInfo.getGameHeight();
        
        super.runAction(org.a.a.a.c.action(org.a.a.e.a.action(0.2f, super.loadAnimation(SamAssets.samImagePaths), true)));
    }

    /**
     * The id is ignored; this builds the same enemy as the no-argument constructor.
     */
    public HomingEnemy(int id)
    {
        this();
    }

    @Override
    protected int getMaxHealth()
    {
        return 5;
    }

    public int getDamageCount()
    {
        return damageCount;
    }

    public int getScorePoint()
    {
        return 100;
    }

    @Override
    protected d createBoundingBox()
    {
        // Both margins are a third of the content width: for 60 x 90 content the margin is 20 and
        // the box is x 20, y 20, width 20, height 70.
        float widthMargin = getContentSizeRef().a / 3;
        float heightMargin = getContentSizeRef().a / 3;
        return d.make(widthMargin,
                     heightMargin,
                     getContentSizeRef().a - widthMargin * 2,
                     getContentSizeRef().b - heightMargin);
    }

    @Override
    protected float getDestroyScale()
    {
        return 1.0f;
    }

    /**
     * Starts the first leg; later legs follow from the onNextMove callback queued at the end of
     * each move.
     */
    public void move()
    {
        c pos = getPositionRef();
        chooseTarget(pos);
        moveToTarget(pos);
    }

    public void onNextMove()
    {
        
        c pos = getPositionRef();
        chooseTarget(pos);
        
        // rotate circularly
        float rotation = c.ccpCalcRotate(pos, target);
        c base = getEdgePoint(angleDelta(rotation));
        org.a.a.e.e moveAction = org.a.a.e.e.action(moveDuration, target);
        // Runs the turn, then the move to target over moveDuration, then calls onNextMove again;
        // the method name string must match this method.
        super.runAction(j.actions(RotateAroundAction.action(turnSpeed, rotation, base),
                moveAction,
                org.a.a.d.a.action(this, "onNextMove")));
    }
    
    protected void chooseTarget(c pos)
    {
        float targetX, targetY;
        float distance = 0.0f;
        // Homes on the live player's current position; that distance sets the leg duration.
        if(player != null && !player.isDestroyed())
        {
            c playerPos = player.getPosition();
            targetX = playerPos.a;
            targetY = playerPos.b_3;
            distance = org.a.n.b.a.abs(c.ccpDistance(playerPos, pos));
        }
        else
        {
            // Wandering picks random points inside the offset bounds, inset by half the sprite
            // size, and retries until a point is at least half the screen width away.
            do
            {
                targetX = org.a.n.b.a.random(offsetLeft + halfWidth, offsetRight - halfWidth);
                targetY = org.a.n.b.a.random(offsetBottom + halfHeight, offsetTop - halfHeight);
                distance = org.a.n.b.a.abs(c.ccpDistance(c.make(targetX, targetY), pos));
            }
            while(distance < ScreenSize.getHalfWidth());
        }
        target = c.make(targetX, targetY);
        computeMoveDuration(distance);
    }

    protected void computeMoveDuration(float distance)
    {
        // Example: speed 7, distance 400 and game height 800 give 7 * 400 / 800 = 3.5 seconds, so
        // a full height takes 7 seconds.
        moveDuration = speed * distance / ScreenInfo.getGameHeight();
    }

    protected void moveToTarget(c pos)
    {
        super.runAction(j.actions(
                org.a.a.e.e.action(moveDuration, target),
                org.a.a.d.a.action(this, "onNextMove")));
        // Faces the sprite along the vector from the current position to the target.
        super.rotate(target.a - pos.a, target.b_3 - pos.b_3);
    }

    @Override
    public void serialize(ObjectOutputStream oos) throws IOException
    {
        super.serialize(oos);
        oos.writeFloat(speed);
        oos.writeFloat(turnSpeed);
        
        // -1, -1 stands for no target; deserialize treats that pair as a request for a fresh
        // target.
        if(target != null)
        {
            oos.writeFloat(target.a);
            oos.writeFloat(target.b_3);
        }
        else
        {
            oos.writeFloat(-1.0f);
            oos.writeFloat(-1.0f);
        }
    }

    @Override
    public void deserialize(ObjectInputStream ois) throws IOException
    {
        super.deserialize(ois);
        
        // Read order must match serialize: super fields, speed, turnSpeed, target x, target y.
        speed = ois.readFloat();
        turnSpeed = ois.readFloat();
        float targetX = ois.readFloat();
        float targetY = ois.readFloat();
        
        // A real target with both coordinates at -1 would be read as "no target" and a new one
        // chosen. One coordinate at -1 is a real target.
        if(targetX != -1.0f || targetY != -1.0f)
        {
            target = c.ccp(targetX, targetY);
            c pos = super.getPositionRef();
            float distance = org.a.n.b.a.abs(c.ccpDistance(target, pos));
            // moveDuration is not saved, so it is recomputed from the restored position to the
            // saved target.
            computeMoveDuration(distance);
            moveToTarget(pos);
        }
        else
        {
            // No saved target: choose one and start a fresh leg.
            move();
        }
    }

    public void setPlayer(PlayerAircraft player)
    {
        // Setting null, or a destroyed player, makes the next chooseTarget wander randomly.
        this.player = player;
    }
}
