/*
 * Sets up the smoke trail particle emitter that DamageableTarget attaches as health drops. Gravity
 * and particle size scale with screen density and game width over 480. Particles leave at 15±5 for
 * 2±1 life, in any direction, using the smoke texture.
 */
package com.quavatia.babara.dogfight.units;

import com.quavatia.babara.device.ScreenInfo;

import org.a.g.k;
import org.a.i.b;

public class SmokeEmitter extends b {

	public SmokeEmitter(int particleCount) {
		super(particleCount);
		
		super.setDuration(-1);
        super.setEmitterMode(0);
        // Example: with dipToPixel(3) equal to 6 and a game width of 960, gravity is -12 on the
        // second axis.
        setGravity(org.a.m.c.make(0f, - ScreenInfo.dipToPixel(3f) * ScreenInfo.getGameWidth() / 480f));
        super.setRadialAccel(0f);
        super.setRadialAccelVar(0f);
        
        super.setSpeed(15f);
        super.setSpeedVar(5f);
        // A variance of 360 around 90 lets particles leave in any direction.
        super.setAngle(90f);
        super.setAngleVar(360f);

        super.setLife(2f);
        super.setLifeVar(1f);
        
        // Example: dipToPixel(6) equal to 12 at a game width of 480 gives a start size of 12 with
        // a variance of 3.
        float startSize = ScreenInfo.dipToPixel(6f) * ScreenInfo.getGameWidth() / 480f;
        super.setStartSize(startSize);
        super.setStartSizeVar(startSize / 4f);
        super.setEndSize(-1f);
        
        super.setEmissionRate(A / q);
        
        s.a = 0.4f;
        s.b = 0.4f;
        s.c = 0.4f;
        s.d = 0.8f;
        
        t.a = 0.02f;
        t.b = 0.02f;
        t.c = 0.02f;
        t.d = 0f;
        
        u.a = 0.6f;
        u.b = 0.6f;
        u.c = 0.6f;
        u.d = 0.8f;
        
        v.a = 0f;
        v.b = 0f;
        v.c = 0f;
        v.d = 0f;
        
		super.setTexture(k.sharedTextureCache().addImage("images/particle_smoke.png"));
        super.C = false;

	}

}
