/*
 * Timed action that swings its target around a fixed center while turning the target's own
 * rotation toward targetAngle. start() records the starting rotation, reduced to the shorter turn,
 * and the starting position; update() then places the target by rotating that starting offset
 * about center in proportion to its argument.
 */
package com.quavatia.babara.ui;

import org.a.g.f;

public class RotateAroundAction extends org.a.a.e.d {
    private float targetAngle = 0.0f;
    // GIVEN: target angle

    private float deltaAngle = 0.0f;
    // CALCULATED: diff from rotation to targetAngle

    private float startAngle = 0.0f;
    // CALCULATED: start Angle

    private org.a.m.c center = null;
    // (Required) the center of the rotation action

    private org.a.m.c startPosition = null;
    // start Position
    
    protected RotateAroundAction(float duration, float angle, org.a.m.c center) {
        super(duration);
        this.targetAngle = angle;
        this.center = center;
    }
    
    private float cosDegrees(float angle) {
        return (float) Math.cos(org.a.b.b.CC_DEGREES_TO_RADIANS(angle));
    }
    
    public static RotateAroundAction action(float duration, float angle, org.a.m.c center) {
        return new RotateAroundAction(duration, angle, center);
    }
    private float sinDegrees(float angle) {
        return (float) Math.sin(org.a.b.b.CC_DEGREES_TO_RADIANS(angle));
    }
    
    @Override
    public RotateAroundAction copy() {
        return new RotateAroundAction(b_4, targetAngle, center);
    }
    
    @Override
    public void start(f target) {
        super.start(target);
        this.startAngle = a_4.getRotation();
        // Brings the angle into (-360, 360): 370 becomes 10 and -370 becomes -10.
        if (this.startAngle > 0) {
            this.startAngle = this.startAngle % 360.0f;
        } else {
            this.startAngle = this.startAngle % -360.0f;
        }

        this.deltaAngle = (this.targetAngle - this.startAngle);
        // Picks the shorter way round: startAngle 270 and targetAngle 0 give -270, which becomes
        // +90.
        if (this.deltaAngle > 180.f) {
            this.deltaAngle -= 360.f;
        }
        if (this.deltaAngle < -180.f) {
            this.deltaAngle += 360.f;
        }

        this.startPosition = target.getPosition();
    }   
    
    @Override
    public void update(float dt) {
        // 2D rotation of the offset from center, in its a and b_3 components, by -deltaAngle*dt
        // degrees, then shifted back by center; at dt 0 the result equals startPosition, and the
        // offset turns opposite in sign to the rotation added below.
        float x = cosDegrees(-deltaAngle*dt)*(startPosition.a-center.a)
                - sinDegrees(-deltaAngle*dt)*(startPosition.b_3-center.b_3) + center.a;
        
        float y = sinDegrees(-deltaAngle*dt)*(startPosition.a-center.a) 
                + cosDegrees(-deltaAngle*dt)*(startPosition.b_3-center.b_3) + center.b_3;

        a_4.setPosition(x, y);
        // At dt 1 the rotation is startAngle plus the full delta, which equals targetAngle up to a
        // multiple of 360.
        a_4.setRotation(this.startAngle + this.deltaAngle*dt);
    }
}
