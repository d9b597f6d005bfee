/*
 * Drives the running app with taps and raw motion events to check how scenes take touches. The
 * first test shows that a scene ignores a tap while it is still in transit and acts on the same
 * tap once its show has ended. The second builds a two-pointer event whose acting pointer has
 * index 1 and id 2, placed on the first main-menu button. Aircraft selection must open, which
 * happens only if the event is read at its index.
 */
package com.quavatia.babara.scene;

import static com.quavatia.babara.dogfight.AppDriver.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import com.quavatia.babara.dogfight.MainActivity;
import com.quavatia.babara.dogfight.game.GameScene;
import com.quavatia.babara.dogfight.unitselect.AircraftSelectionScene;
import com.quavatia.babara.ui.menu.SpriteMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TouchSceneShowTest {
	@After
	public void tearDown() {
		org.a.g.c.destroyInstance();
	}

	@Test
	public void aSceneTakesTouchesAfterItsShowAndItsButtonSendsItself() {
		MainActivity main = launch().get();
		// Dismisses the dialog shown at launch so that taps reach the menu.
		ShadowDialog.getLatestDialog().dismiss();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		SpriteMenuItem[] buttons = field(manager.getCurrentScene(), "mainButtons");
		tap(main, buttons[0]);

		AircraftSelectionScene selection = (AircraftSelectionScene) manager.getCurrentScene();
		SpriteMenuItem unit = field(selection, "bottomRightButton");
		tap(main, unit);
		// Tapped during the transition, the unit button does nothing and the scene stays current.
		assertTrue(selection.isInTransit());
		assertSame(selection, manager.getCurrentScene());

		// After 400 ms the transition is over, and the same tap starts a game with unit 0.
		idle(400);
		tap(main, unit);
		assertEquals(0, ((GameScene) manager.getCurrentScene()).getPlayerAircraftType());
	}

	@Test
	public void aPointerThatGoesDownAndUpIsReadAtItsIndexNotItsId() {
		MainActivity main = launch().get();
		ShadowDialog.getLatestDialog().dismiss();
		SceneManager manager = (SceneManager) org.a.g.c.sharedDirector().getRunningScene();
		SpriteMenuItem[] buttons = field(manager.getCurrentScene(), "mainButtons");
		float[] button = centreOf(buttons[0]);
		View view = gameView(main);
		// Pointer ids 1 and 2 at indices 0 and 1, as after the finger with id 0 was lifted.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i + 1;
			places[i] = new MotionEvent.PointerCoords();
		}
		places[1].x = button[0];
		// y is flipped against the view height to turn the button centre into view coordinates.
		places[1].y = view.getHeight() - button[1];
		for (int action : new int[] { MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP }) {
			// Index 1 shifted into the pointer-index bits marks index 1, whose id is 2, as the
			// acting pointer. Only index 1 lies on the button, since index 0 stays at the origin.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids,
					places, 0, 0, 1, 1, 0, 0, 0, 0));
			idle(20);
		}
		// Aircraft selection opening means the coordinates were taken from index 1.
		assertTrue(manager.getCurrentScene() instanceof AircraftSelectionScene);
	}
}
