/*
 * Centres a node sized to the full ScreenSize on the device view and moves it with finger drags,
 * keeping its centre between bounds that the constructor sets once; serialize and deserialize
 * carry just its x and y.
 */
package com.quavatia.babara.dogfight.game;

import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.dogfight.settings.ScreenSize;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.a.g.f;

public class PlayerSprite extends f
{
	private float minX = 0;
	private float maxX = 0;
	private float maxY = 0;
	private float minY = 0;
	private float leftEdge = 0;
	private float rightEdge = 0;
	private float topEdge = 0;
	private float bottomEdge = 0;

	public PlayerSprite()
	{
		super.setContentSize(ScreenSize.getWidth(), ScreenSize.getHeight());
		super.setAnchorPoint(0.5f, 0.5f);
		super.setPosition(ScreenInfo.getDeviceHalfWidth(), ScreenInfo.getDeviceHalfHeight());

		// Example: a ScreenSize width of 960, a device half width of 240 and a read-back x of 240
		// give minX 0, maxX 480, leftEdge 240 and rightEdge 720.
		minX = super.getPositionRef().a - (ScreenSize.getHalfWidth() - ScreenInfo.getDeviceHalfWidth());
		maxX = super.getPositionRef().a + (ScreenSize.getHalfWidth() - ScreenInfo.getDeviceHalfWidth());
		minY = super.getPositionRef().b_3 - (ScreenSize.getHalfHeight() - ScreenInfo.getDeviceHalfHeight());
		maxY = super.getPositionRef().b_3 + (ScreenSize.getHalfHeight() - ScreenInfo.getDeviceHalfHeight());
		leftEdge = ScreenInfo.getDeviceHalfWidth();
		rightEdge = ScreenSize.getWidth() - ScreenInfo.getDeviceHalfWidth();
		bottomEdge = ScreenInfo.getDeviceHalfHeight();
		topEdge = ScreenSize.getHeight() - ScreenInfo.getDeviceHalfHeight();
	}

	public void deserialize(ObjectInputStream in) throws IOException
	{
		// Java evaluates arguments left to right, so the first float read becomes x, which matches
		// the order serialize writes them in.
		super.setPosition(in.readFloat(), in.readFloat());
	}

	// Shifts by the offset while the finger is inside the edges, otherwise jumps to the opposite bound.
	public void move(float fingerX, float fingerY, float offsetX, float offsetY)
	{
		float x = super.getPositionRef().a;
		float y = super.getPositionRef().b_3;

		// With those numbers, a finger at 300 moves x from 400 by offset 100 to 500, which is
		// clamped to 480; a finger at 200 sets x to maxX and ignores the offset.
		if (fingerX >= leftEdge && fingerX <= rightEdge)
		{
			x += offsetX;
			if (x < minX)
			{
				x = minX;
			} else if (x > maxX)
			{
				x = maxX;
			}
		} else if (fingerX < leftEdge)
		{
			x = maxX;
		} else if (fingerX > rightEdge)
		{
			x = minX;
		}

		if (fingerY >= bottomEdge && fingerY <= topEdge)
		{
			y += offsetY;
			if (y < minY)
			{
				y = minY;
			} else if (y > maxY)
			{
				y = maxY;
			}
		} else if (fingerY < bottomEdge)
		{
			y = maxY;
		} else if (fingerY > topEdge)
		{
			y = minY;
		}

		super.setPosition(x, y);
	}

	public void serialize(ObjectOutputStream out) throws IOException
	{
		out.writeFloat(super.getPositionRef().a);
		out.writeFloat(super.getPositionRef().b_3);
	}
}
