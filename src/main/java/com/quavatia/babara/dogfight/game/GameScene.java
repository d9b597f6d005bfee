/*
 * Runs one round of an aircraft dogfight: each frame resolves player bullets against patrol
 * aircraft and SAMs, lets both sides fire, applies enemy bullets, SAM contacts and item pickups to
 * the player, then refreshes the radar. Enemies never join play directly; the spawn timer, or an
 * emptied sky, adds a marker, and only the marker's callback moves the finished unit into the
 * enemy or SAM list, the world layer and the radar. Every twelfth kill turns the next spawn into a
 * SAM. The lists, score and counters are shared with serialize and deserialize, which write and
 * read one fixed field order. A scene built with aircraft type -1 has no player until deserialize
 * creates one, and it must not be entered before then, because start reads the player's type.
 */
package com.quavatia.babara.dogfight.game;

import com.quavatia.babara.dogfight.background.SeaLayer;
import com.quavatia.babara.dogfight.sprite.asset.PlayerAircraftAssets;
import com.quavatia.babara.dogfight.control.AccelerometerSteering;
import com.quavatia.babara.dogfight.control.VirtualJoystick;
import com.quavatia.babara.dogfight.items.ItemPickup;
import com.quavatia.babara.dogfight.ui.overlay.GameOverMenu;
import com.quavatia.babara.dogfight.ui.overlay.PauseMenu;
import com.quavatia.babara.dogfight.radar.RadarView;
import com.quavatia.babara.dogfight.units.AircraftSpawner;
import com.quavatia.babara.dogfight.c.c.f.aircraft.AircraftBase;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PatrolAircraft;
import com.quavatia.babara.dogfight.c.c.f.aircraft.PlayerAircraft;
import com.quavatia.babara.dogfight.c.c.f.marker.AppearMarker;
import com.quavatia.babara.dogfight.c.c.f.marker.MarkerBase;
import com.quavatia.babara.dogfight.c.c.f.marker.SamMarker;
import com.quavatia.babara.dogfight.enemy.homing.HomingEnemy;
import com.quavatia.babara.dogfight.weapon.Bullet;
import com.quavatia.babara.dogfight.settings.SoundPlayer;
import com.quavatia.babara.dogfight.settings.UnlockProgress;
import com.quavatia.babara.dogfight.settings.VibrationManager;
import com.quavatia.babara.device.ScreenInfo;
import com.quavatia.babara.scene.TransitionScene;
import com.quavatia.babara.ui.ScaledLabel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.a.a.d_2;
import org.a.g.e;
import org.a.g.g;

public class GameScene extends TransitionScene implements GameOverMenu.GameOverListener,
        PauseMenu.PauseListener, AircraftBase.MissileFireListener, AppearMarker.AircraftMarkerListener,
        SamMarker.SamMarkerListener, d_2 {
    /**
     * Item type codes compared with ItemPickup.getType in checkItemPickup.
     */
    private static final int ITEM_MISSILE = 0;
    private static final int ITEM_SHIELD = 1;
    private static final int ITEM_REPAIR = 2;
    private static final int ITEM_BOMBS = 3;

    /**
     * Marker type codes written before each marker in serialize; deserialize rebuilds only these
     * two kinds, and no state is written or read for any other code.
     */
    private static final int MARKER_AIRCRAFT = 0;
    private static final int MARKER_SAM = 1;

    private static final int SCORE_PER_SECOND = 1;
    /**
     * Kills per SAM: at kills 12, 24, 36 and so on, the next spawn becomes a SAM and the spawner's
     * index range grows.
     */
    private static final int INTERVAL_SAM = 12;
    /**
     * Compared with enemies plus SAMs using at most, so a count of exactly 10 still admits one
     * more marker; markers waiting to turn into units are not counted.
     */
    private static final int MAX_ENEMIES = 10;
    /**
     * 14 bombs spaced 25 degrees apart cover the angles 0, 25 and so on up to 325.
     */
    private static final int COUNT_BOMBS = 14;
    private static final float BOMB_DEGREES_GAP = 25f;


    private long score;
    private int destroyCount;
    private boolean gameOver;
    /**
     * Set on each INTERVAL_SAM-th kill and cleared when onScheduleCreateUnit turns it into a SAM
     * marker; since it is a flag, several kills before the next spawn still yield one SAM.
     */
    private boolean samPending;
    private e scoreLabel;

    private GameOverMenu gameOverMenu;
    private PauseMenu pauseMenu;
    /**
     * Holds the sea, player, enemies, bullets, markers and item, while the radar, labels,
     * controller and menus are added to the scene itself and sit over it.
     */
    private PlayerSprite worldLayer;

    private PlayerAircraft playerAircraft;
    private AircraftSpawner unitSpawner;
    private ItemPickup item;
    private RadarView radar;

    /**
     * The synchronized wrappers make each single get, add or remove atomic, but the index loops in
     * this class do not hold a list's lock across a whole pass.
     */
    private List<PatrolAircraft> enemies;
    private List<Bullet> playerBullets, enemyBullets;
    private List<MarkerBase> markers;
    private List<HomingEnemy> sams;

    private AccelerometerSteering steering;
    private VirtualJoystick controller;
    private SoundPlayer soundPlayer;
    private VibrationManager vibrator;
    private GameSceneListener listener;

    public static interface GameSceneListener {
        void onGameScenePlayAgain(int aircraftType);

        void onGameSceneExitGame();

        void onGameSceneGameOverExitGame();

        void onGameSceneSaveExitGame();

        void onGameSceneSubmitScore(long score);

        void onGameSceneGameOver();
    }

    /**
     * Passes -1, so no player or controller is made; deserialize must build them before the scene
     * is entered.
     */
    public GameScene(GameSceneListener listener) {
        this(-1, listener);
    }

    public GameScene(int aircraftType, GameSceneListener listener) {
        super(0);

        soundPlayer = SoundPlayer.getInstance();
        vibrator = VibrationManager.getInstance();
        this.listener = listener;

        enemies = Collections.synchronizedList(new ArrayList<PatrolAircraft>());
        playerBullets = Collections.synchronizedList(new ArrayList<Bullet>());
        enemyBullets = Collections.synchronizedList(new ArrayList<Bullet>());
        markers = Collections.synchronizedList(new ArrayList<MarkerBase>());
        sams = Collections.synchronizedList(new ArrayList<HomingEnemy>());

        unitSpawner = new AircraftSpawner();


        // The score label, item and radar are built whatever the aircraft type, because
        // deserialize writes into all three.
        initWorld();
        createScoreLabel();
        createMenus();
        createItem();
        if (aircraftType != -1) {
            createPlayer(aircraftType);
            createController();
        }
        createRadar();
    }

    private void initWorld() {
        final int DEPTH_SEA = 0;

        worldLayer = new PlayerSprite();
        super.addChild(worldLayer, DEPTH_SEA);

        SeaLayer seaLayer = new SeaLayer(true);
        worldLayer.addChild(seaLayer, DEPTH_SEA);
    }

    private void createPlayer(int aircraftType) {
        final int DEPTH_PLAYER = 1;

        playerAircraft = new PlayerAircraft(aircraftType, this);
        worldLayer.addChild(playerAircraft, DEPTH_PLAYER);
    }

    /**
     * Walks bullets from the end so remove(i) never shifts an unvisited bullet, and drops
     * off-screen bullets before any hit test. A hit consumes the bullet and breaks the inner loop,
     * so one bullet damages at most one aircraft. A kill removes the aircraft from the list and
     * the radar, adds its score and counts toward the SAM interval; emptying the sky calls the
     * spawn handler at once instead of waiting for the timer.
     */
    private void checkPlayerBulletHits(float dt) {
        for (int i = playerBullets.size() - 1; i >= 0; i--) {
            Bullet bullet = playerBullets.get(i);

            if (bullet.isOffScreen()) {
                playerBullets.remove(i);
                bullet.removeSelf();
            } else {
                for (int j = enemies.size() - 1; j >= 0; j--) {
                    PatrolAircraft aircraft = enemies.get(j);

                    if (bullet.isCollision(aircraft.getBoundingBox())) {
                        int damage = bullet.getDamageCount();

                        playerBullets.remove(i);
                        bullet.removeByHit();

                        // The value hit returns decides the outcome: above zero the aircraft only
                        // shows damage, while zero or below destroys it.
                        int health = aircraft.hit(damage);
                        if (health > 0) {
                            aircraft.damage();
                            if (Bullet.isMissile(damage)) {
                                soundPlayer.playDamageMissile();
                            } else {
                                soundPlayer.playDamageBullet();
                            }
                        } else {
                            enemies.remove(j);

                            radar.removeUnit(aircraft);
                            aircraft.destroy();

                            soundPlayer.playDestroy();

                            addScore(aircraft.getScorePoint());
                            destroyCount++;
                            // Example: destroyCount 12 gives 12 % 12 == 0, so a SAM is queued;
                            // counts 13 through 23 queue nothing.
                            if (destroyCount % INTERVAL_SAM == 0) {
                                samPending = true;
                                unitSpawner.incrementIndexRange();
                            }

                            if (enemies.size() == 0) {
                                onScheduleCreateUnit(0f);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same backward walk as for player bullets, but tests the single player box. With a
     * shield equipped, a bullet hit only plays a sound and, unlike a SAM hit, leaves the shield
     * on. The break after endGame stops the loop, so no later bullet is applied to a destroyed
     * player.
     */
    private void checkEnemyBulletHits(float dt) {
        for (int i = enemyBullets.size() - 1; i >= 0; i--) {
            Bullet bullet = enemyBullets.get(i);

            if (bullet.isOffScreen()) {
                enemyBullets.remove(i);
                bullet.removeSelf();
            } else {
                if (bullet.isCollision(playerAircraft.getBoundingBox())) {
                    int damage = bullet.getDamageCount();

                    enemyBullets.remove(i);
                    bullet.removeByHit();

                    if (playerAircraft.isShieldEquipped()) {
                        soundPlayer.playDamageShield();
                    } else {
                        int health = playerAircraft.hit(damage);
                        if (health > 0) {
                            playerAircraft.damage();
                            if (Bullet.isMissile(damage)) {
                                soundPlayer.playDamageMissile();
                            } else {
                                soundPlayer.playDamageBullet();
                            }

                            vibrator.vibrateDamage();
                        } else {
                            playerAircraft.destroy();
                            soundPlayer.playDestroy();
                            vibrator.vibrateDestroy();

                            endGame();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries enemies in list order and stops at the first one for which attack returns true;
     * enemies for which it returns false are passed over.
     */
    private void playerAttackEnemies(float dt) {
        if (playerAircraft.isAttackable()) {
            org.a.m.c targetPosition;
            int size = enemies.size();
            for (int i = 0; i < size; i++) {
                PatrolAircraft aircraft = enemies.get(i);
                targetPosition = aircraft.getPositionRef();
                if (playerAircraft.attack(targetPosition)) {
                    break;
                }
            }
        }
    }

    /**
     * Each enemy whose isAttackable is true aims at the player's current position. Because this
     * runs after the bullet checks in update, an aircraft killed this frame is already out of the
     * list and does not fire.
     */
    private void enemiesAttackPlayer(float dt) {
        PatrolAircraft aircraft;
        org.a.m.c playerPosition;
        int size = enemies.size();
        for (int i = 0; i < size; i++) {
            aircraft = enemies.get(i);
            if (aircraft.isAttackable()) {
                playerPosition = playerAircraft.getPositionRef();
                aircraft.attack(playerPosition);
            }
        }
    }

    /**
     * Mirrors checkPlayerBulletHits for SAMs, except that a SAM kill adds score but neither counts
     * toward destroyCount nor triggers an early spawn. Bullets consumed against aircraft earlier
     * this frame are already gone from the list, so one bullet never hits both.
     */
    private void checkPlayerBulletHitSams(float dt) {
        for (int i = playerBullets.size() - 1; i >= 0; i--) {
            Bullet bullet = playerBullets.get(i);

            if (bullet.isOffScreen()) {
                playerBullets.remove(i);
                bullet.removeSelf();
            } else {
                for (int j = sams.size() - 1; j >= 0; j--) {
                    HomingEnemy sam = sams.get(j);

                    if (bullet.isCollision(sam.getBoundingBox())) {
                        int damage = bullet.getDamageCount();

                        playerBullets.remove(i);
                        bullet.removeByHit();

                        int health = sam.hit(damage);
                        if (health > 0) {
                            sam.damage();
                            if (Bullet.isMissile(damage)) {
                                soundPlayer.playDamageMissile();
                            } else {
                                soundPlayer.playDamageBullet();
                            }
                        } else {
                            sams.remove(j);

                            radar.removeUnit(sam);
                            sam.destroy();

                            soundPlayer.playDestroy();

                            addScore(sam.getScorePoint());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A SAM that touches the player is destroyed on contact whatever the outcome, so each SAM
     * strikes at most once. It uses return rather than break, so once the player is destroyed the
     * remaining SAMs are not tested.
     */
    private void checkSamHits(float dt) {
        for (int i = sams.size() - 1; i >= 0; i--) {
            HomingEnemy sam = sams.get(i);

            if (sam.isCollision(playerAircraft.getBoundingBox())) {
                int damage = sam.getDamageCount();

                sams.remove(i);

                radar.removeUnit(sam);
                sam.destroy();

                // a shield absorbs one SAM hit and is then lost
                if (playerAircraft.isShieldEquipped()) {
                    playerAircraft.unequipShield();
                    soundPlayer.playDamageShield();
                } else {
                    int health = playerAircraft.hit(damage);
                    if (health > 0) {
                        playerAircraft.damage();
                        soundPlayer.playDamageMissile();

                        vibrator.vibrateDamage();
                    } else {
                        playerAircraft.destroy();
                        soundPlayer.playDestroy();
                        vibrator.vibrateDestroy();

                        endGame();
                        return;
                    }
                }
            }
        }
    }

    private void createController() {
        controller = new VirtualJoystick();
        // The joystick is given the player, so this runs only after createPlayer or, on restore,
        // after the player has been read.
        controller.setPlayer(playerAircraft, worldLayer);
        final int DEPTH_CONTROLLER = 2;
        super.addChild(controller, DEPTH_CONTROLLER);
    }

    private void createRadar() {
        final int DEPTH_RADAR = 1;

        // Anchor (1,1) puts the radar's top-right corner 10 dip in from the top-right corner of
        // the screen.
        final float PADDING = ScreenInfo.dipToPixel(10);

        radar = new RadarView();
        radar.setAnchorPoint(1, 1);
        radar.setPosition(ScreenInfo.getGameWidth() - PADDING,
                ScreenInfo.getGameHeight() - PADDING);
        super.addChild(radar, DEPTH_RADAR);
    }

    private void createItem() {
        final int DEPTH_ITEM = 1;
        item = new ItemPickup();
        worldLayer.addChild(item, DEPTH_ITEM);
    }

    /**
     * Only a visible item is tested, and its type is read before hide. Missile and shield pickups
     * play no sound here, while repair and bombs do.
     */
    private void checkItemPickup(float dt) {
        if (item.getVisible()) {
            if (item.isCollision(playerAircraft.getBoundingBox())) {
                int type = item.getType();
                item.hide();

                playerAircraft.flash();

                if (type == ITEM_MISSILE) {
                    playerAircraft.equipMissile();
                } else if (type == ITEM_SHIELD) {
                    playerAircraft.equipShield();
                } else if (type == ITEM_REPAIR) {
                    playerAircraft.repair();
                    soundPlayer.playItemRepair();
                } else if (type == ITEM_BOMBS) {
                    dropBombs();
                    soundPlayer.playItemBomb();
                }
            }
        }
    }

    /**
     * Every bomb starts at the player's current position and goes into playerBullets, so it hits
     * aircraft and SAMs through the normal bullet checks. Angles run i * 25, giving 0, 25 and so
     * on up to 325 for i = 0 to 13.
     */
    private void dropBombs() {
        org.a.m.c position = playerAircraft.getPositionRef();
        final int DEPTH_BULLET = 1;
        for (int i = 0; i < COUNT_BOMBS; i++) {
            Bullet bullet = playerAircraft.createBomb();
            bullet.init(position, i * BOMB_DEGREES_GAP);
            playerBullets.add(bullet);
            worldLayer.addChild(bullet, DEPTH_BULLET);
        }
    }

    private void scheduleCreateUnits() {
        // Aircraft types beyond the table's end reuse its last spawn interval.
        final int length = PlayerAircraftAssets.spawnIntervals.length;

        final int aircraftType = playerAircraft.getType();
        // Example: with three intervals, type 1 uses spawnIntervals[1] and type 5 falls back to
        // spawnIntervals[2].
        if (length > aircraftType) {
            super.schedule("onScheduleCreateUnit", PlayerAircraftAssets.spawnIntervals[aircraftType]);
        } else {
            super.schedule("onScheduleCreateUnit", PlayerAircraftAssets.spawnIntervals[length - 1]);
        }

        // The item's own timer starts and stops together with the spawn timer, so it runs only
        // while units are being spawned.
        if (item != null) {
            item.startSchedule();
        }
    }

    private void unscheduleCreateUnits() {
        super.unschedule("onScheduleCreateUnit");

        if (item != null) {
            item.stopSchedule();
        }
    }

    /**
     * Both addScore and onTick rewrite the label from the full total, so the display follows score
     * exactly.
     */
    private void addScore(int score) {
        this.score += score;
        scoreLabel.setString(String.valueOf(this.score));
    }

    private void createScoreLabel() {
        final float PADDING_PIXELS = ScreenInfo.dipToPixel(10);

        g label = g.sprite("images/label_score.png");
        label.setAnchorPoint(0, 1);
        label.setPosition(PADDING_PIXELS, ScreenInfo.getGameHeight() - PADDING_PIXELS);

        float paddingLabelNumber = PADDING_PIXELS / 2;
        // Places the digits to the right of the score image with half the padding as a gap: with
        // 10 dip padding they start 5 dip past the image's scaled right edge, on the same top
        // line.
        float x = paddingLabelNumber + label.getPositionRef().a + label.getContentScaledWidth();

        String numbers = "0123456789";
        char firstChar = '/';
        int width = 11;
        boolean hasFixedWidth = true;
        scoreLabel = ScaledLabel.label(numbers, "images/number_score.png", firstChar, width,
                hasFixedWidth);
        scoreLabel.setString("0");
        scoreLabel.setAnchorPoint(0, 1);
        scoreLabel.setPosition(x, label.getPositionRef().b_3);

        final int DEPTH_LABEL = 2;
        super.addChild(label, DEPTH_LABEL);
        super.addChild(scoreLabel, DEPTH_LABEL);
    }

    private void createMenus() {
        // Depth 3 keeps both menus above the world, the radar, the score label and the controller.
        final int DEPTH_POPUP = 3;

        pauseMenu = new PauseMenu(this);
        super.addChild(pauseMenu, DEPTH_POPUP);

        gameOverMenu = new GameOverMenu(this);
        super.addChild(gameOverMenu, DEPTH_POPUP);
    }

    /**
     * Called every frame, even after game over, so the radar keeps tracking positions; units leave
     * the radar at kill time, not here.
     */
    private void updateRadar() {
        radar.updatePlayerPosition(playerAircraft);
        radar.updateItemPosition(item);

        PatrolAircraft enemy;
        int size = enemies.size();
        for (int i = 0; i < size; i++) {
            enemy = enemies.get(i);
            radar.updateUnitPosition(enemy);
        }

        HomingEnemy sam;
        size = sams.size();
        for (int i = 0; i < size; i++) {
            sam = sams.get(i);
            radar.updateUnitPosition(sam);
        }
    }

    /**
     * The gameOver guard makes this run once, even if several hits end the game in one frame. The
     * menu receives destroyCount before the count is added to the unlock progress and reset to
     * zero, and score submission is offered only for a positive score.
     */
    private void endGame() {
        if (!gameOver) {
            gameOver = true;

            unscheduleCreateUnits();

            if (controller != null) {
                super.removeChild(controller, true);
            }

            if (steering != null) {
                super.removeChild(steering, true);
            }

            super.stopAllActions();

            boolean hasScore = score > 0;
            gameOverMenu.enableSubmitScore(hasScore);
            gameOverMenu.setDestroyCount(destroyCount);
            gameOverMenu.show();

            if (destroyCount > 0) {
                UnlockProgress.getInstance().addCount(destroyCount);

                destroyCount = 0;
            }

            if (listener != null) {
                listener.onGameSceneGameOver();
            }
        }
    }

    // lifecycle and update callback

    @Override
    public void onEnter() {
        super.onEnter();
        // Registers update to run every frame, then start launches the spawn timer.
        super.schedule(this);

        start();
    }

    @Override
    public void update(float dt) {
        // Player shots are resolved before the enemies shoot, and bullets before contact and
        // pickups. Once gameOver is set, only the radar keeps updating.
        if (!gameOver) {
            checkPlayerBulletHits(dt);
            playerAttackEnemies(dt);

            checkPlayerBulletHitSams(dt);
            playerAttackSams(dt);

            checkEnemyBulletHits(dt);
            // A player killed above, or by a SAM below, is not attacked, hit or repaired again.
            if (!gameOver) {
                enemiesAttackPlayer(dt);

                checkSamHits(dt);
            }

            if (!gameOver) {
                checkItemPickup(dt);
            }
        }

        updateRadar();
    }

    @Override
    public void onExit() {
        // Stops both the spawn timer and the frame update, so nothing runs while the scene is off
        // stage.
        super.onExit();

        unscheduleCreateUnits();
        super.unschedule(this);
    }

    // GameOverMenu listener

    @Override
    public void onGameOverMenuExit() {
        if (listener != null) {
            listener.onGameSceneGameOverExitGame();
        }
    }

    @Override
    public void onGameOverMenuPlayAgain() {
        // The listener receives the current player's type so that the next round can be built with
        // the same aircraft.
        gameOverMenu.hide();

        if (listener != null) {
            listener.onGameScenePlayAgain(playerAircraft.getType());
        }
    }

    @Override
    public void onGameOverMenuSubmitScore() {
        if (listener != null) {
            listener.onGameSceneSubmitScore(score);
        }
    }

    // PauseMenu listener

    @Override
    public void onPauseMenuShowOptions() {
    }

    @Override
    public void onPauseMenuExit() {
        if (listener != null) {
            listener.onGameSceneExitGame();
        }
    }

    @Override
    public void onPauseMenuResume() {
        // The menu is hidden first, because onResume does nothing while the pause menu is still
        // visible.
        pauseMenu.hide();
        onResume();
    }

    @Override
    public void onPauseMenuSaveExit() {
        if (listener != null) {
            listener.onGameSceneSaveExitGame();
        }
    }

    // MissileFireListener

    @Override
    public void onAircraftBaseMissileFire(Bullet bullet) {
        // Bullets are sorted by owner: player bullets are tested only against enemies and SAMs,
        // and enemy bullets only against the player.
        if (bullet.isPlayer()) {
            playerBullets.add(bullet);
        } else {
            enemyBullets.add(bullet);
        }

        final int DEPTH_BULLET = 1;
        worldLayer.addChild(bullet, DEPTH_BULLET);

        if (bullet.isMissile()) {
            soundPlayer.playMissile();
        } else {
            soundPlayer.playBullet();
        }
    }

    // timer

    public void onScheduleCreateUnit(float dt) {
        // Example: with 7 aircraft and 3 SAMs the sum is 10, which is at most MAX_ENEMIES, so a
        // marker is still made; at 11 nothing spawns.
        if ((enemies.size() + sams.size()) <= MAX_ENEMIES) {
            if (samPending) {
                SamMarker marker = unitSpawner.createSam(this);

                final int DEPTH_MARKER = 1;
                worldLayer.addChild(marker, DEPTH_MARKER);
                markers.add(marker);

                samPending = false;
            } else {
                // In the normal case an aircraft marker is made; the aircraft itself is added only
                // when onAircraftMarkerAppearAircraft is called.
                AppearMarker marker = unitSpawner.createAircraft(this, this);

                final int DEPTH_MARKER = 1;
                worldLayer.addChild(marker, DEPTH_MARKER);
                markers.add(marker);
            }
        }
    }

    // SamMarker listener

    @Override
    public void onSamMarkerAppearAircraft(SamMarker marker, HomingEnemy sam) {
        // Moves a SAM from its marker into play: it enters the list, targets the player, joins the
        // world and the radar, and the marker leaves markers so it is no longer saved.
        sams.add(sam);
        sam.setPlayer(playerAircraft);
        sam.move();

        final int DEPTH_ENEMY = 1;
        worldLayer.addChild(sam, DEPTH_ENEMY);

        markers.remove(marker);

        radar.addUnit(sam);

        soundPlayer.playSam();
    }

    // AircraftMarker Listener

    @Override
    public void onAircraftMarkerAppearAircraft(AppearMarker marker, PatrolAircraft aircraft) {
        // The same hand-over as for SAMs, except that an arriving aircraft plays no sound.
        enemies.add(aircraft);
        aircraft.setPlayer(playerAircraft);
        aircraft.move();

        final int DEPTH_ENEMY = 1;
        worldLayer.addChild(aircraft, DEPTH_ENEMY);

        markers.remove(marker);

        radar.addUnit(aircraft);
    }

    /**
     * Adds SCORE_PER_SECOND per call and refreshes the label from the total.
     */
    public void onTick() {
        score += SCORE_PER_SECOND;
        scoreLabel.setString("" + score);
    }

    /**
     * Written first by serialize; deserialize reads it and discards it.
     */
    private static final int VERSION = 1;

    /**
     * Writes, in order: the version, score, destroyCount, the spawner's max and min index, the
     * player's type and state, the world layer, player bullets, enemies, enemy bullets, SAMs, the
     * item and the markers. Each list is a count followed, per entry, by its type code (bullets
     * also carry their damage) and its own state, and deserialize must read everything back in
     * exactly this order. Any exception yields null instead of bytes.
     */
    public byte[] serialize() {
        ObjectOutputStream stream = null;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            stream = new ObjectOutputStream(output);

            stream.writeInt(VERSION);

            stream.writeLong(score);
            stream.writeInt(destroyCount);
            stream.writeInt(unitSpawner.getMaxIndex());
            stream.writeInt(unitSpawner.getMinIndex());

            stream.writeInt(playerAircraft.getType());
            playerAircraft.serialize(stream);

            worldLayer.serialize(stream);

            int size = playerBullets.size();
            stream.writeInt(size);
            Bullet bullet;
            for (int i = 0; i < size; i++) {
                bullet = playerBullets.get(i);
                stream.writeInt(bullet.getType());
                stream.writeInt(bullet.getDamageCount());
                bullet.serialize(stream);
            }

            size = enemies.size();
            stream.writeInt(size);
            PatrolAircraft enemy;
            for (int i = 0; i < size; i++) {
                enemy = enemies.get(i);

                stream.writeInt(enemy.getType());
                enemy.serialize(stream);
            }

            size = enemyBullets.size();
            stream.writeInt(size);
            for (int i = 0; i < size; i++) {
                bullet = enemyBullets.get(i);
                stream.writeInt(bullet.getType());
                stream.writeInt(bullet.getDamageCount());
                bullet.serialize(stream);
            }

            size = sams.size();
            stream.writeInt(size);
            HomingEnemy sam;
            for (int i = 0; i < size; i++) {
                sam = sams.get(i);

                stream.writeInt(sam.getType());
                sam.serialize(stream);
            }

            item.serialize(stream);

            size = markers.size();
            stream.writeInt(size);
            MarkerBase marker;
            for (int i = 0; i < size; i++) {
                marker = markers.get(i);
                int type = marker.getType();
                stream.writeInt(type);

                if (type == MARKER_AIRCRAFT) {
                    AppearMarker appearMarker = (AppearMarker) marker;
                    appearMarker.serialize(stream);
                } else if (type == MARKER_SAM) {
                    SamMarker samMarker = (SamMarker) marker;
                    samMarker.serialize(stream);
                }
            }

            // ObjectOutputStream buffers primitive writes internally, so without flush the byte
            // array could miss the end of the data.
            stream.flush();

            return output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
            }
        }

        return null;
    }

    /** Returns true only when the whole save was read; after a failed read the scene is not run. */
    public boolean deserialize(byte[] data) {
        // Null or empty data returns false without touching the scene.
        if (data != null && data.length != 0) {
            ObjectInputStream stream = null;
            ByteArrayInputStream input = null;

            try {
                input = new ByteArrayInputStream(data);
                stream = new ObjectInputStream(input);

                // version
                stream.readInt();

                score = stream.readLong();
                scoreLabel.setString(String.valueOf(score));
                destroyCount = stream.readInt();
                unitSpawner.setMaxIndex(stream.readInt());
                unitSpawner.setMinIndex(stream.readInt());

                // The player is rebuilt from its saved type and joins the world before the world
                // layer and the controller are restored.
                int aircraftType = stream.readInt();
                playerAircraft = new PlayerAircraft(aircraftType, this);
                playerAircraft.deserialize(stream);
                final int DEPTH_PLAYER = 1;
                worldLayer.addChild(playerAircraft, DEPTH_PLAYER);

                worldLayer.deserialize(stream);

                // The controller needs playerAircraft, which exists from this point on.
                createController();

                int size = stream.readInt();
                int type, damage;
                Bullet bullet;
                for (int i = 0; i < size; i++) {
                    type = stream.readInt();
                    damage = stream.readInt();
                    // Bullet.create rebuilds a bullet from its type and damage; for a null result
                    // that entry's state is not read.
                    bullet = Bullet.create(type, damage);
                    if (bullet != null) {
                        bullet.deserialize(stream);
                        playerBullets.add(bullet);
                        final int DEPTH_BULLET = 1;
                        worldLayer.addChild(bullet, DEPTH_BULLET);
                    }
                }

                size = stream.readInt();
                PatrolAircraft enemy;
                for (int i = 0; i < size; i++) {
                    type = stream.readInt();
                    enemy = new PatrolAircraft(type, this);
                    // Set before deserializing, which may choose the next target at once.
                    enemy.setPlayer(playerAircraft);
                    enemy.deserialize(stream);
                    enemies.add(enemy);

                    radar.addUnit(enemy);
                    final int DEPTH_ENEMY = 1;
                    worldLayer.addChild(enemy, DEPTH_ENEMY);
                }

                size = stream.readInt();
                for (int i = 0; i < size; i++) {
                    type = stream.readInt();
                    damage = stream.readInt();
                    bullet = Bullet.create(type, damage);
                    if (bullet != null) {
                        bullet.deserialize(stream);
                        enemyBullets.add(bullet);
                        final int DEPTH_BULLET = 1;
                        worldLayer.addChild(bullet, DEPTH_BULLET);
                    }
                }

                size = stream.readInt();
                HomingEnemy sam;
                for (int i = 0; i < size; i++) {
                    type = stream.readInt();
                    // Unlike an enemy aircraft, a SAM reads its state before its player is set.
                    sam = new HomingEnemy(type);
                    sam.deserialize(stream);
                    sam.setPlayer(playerAircraft);
                    sams.add(sam);

                    radar.addUnit(sam);
                    final int DEPTH_ENEMY = 1;
                    worldLayer.addChild(sam, DEPTH_ENEMY);
                }

                item.deserialize(stream);

                // Only the two known marker types are rebuilt; serialize writes no state for other
                // codes, so reading nothing for them keeps the stream aligned.
                size = stream.readInt();
                for (int i = 0; i < size; i++) {
                    type = stream.readInt();
                    if (type == MARKER_AIRCRAFT) {
                        AppearMarker appearMarker = new AppearMarker(this);
                        appearMarker.deserialize(stream, this);

                        final int DEPTH_MARKER = 1;
                        worldLayer.addChild(appearMarker, DEPTH_MARKER);
                        markers.add(appearMarker);
                    } else if (type == MARKER_SAM) {
                        SamMarker samMarker = new SamMarker(this);
                        samMarker.deserialize(stream);

                        final int DEPTH_MARKER = 1;
                        worldLayer.addChild(samMarker, DEPTH_MARKER);
                        markers.add(samMarker);
                    }
                }
                return true;
            } catch (Exception e) {
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Clears gameOver and starts the timers. With no enemies yet, as in a new round, two markers
     * are made at once so play does not wait for the first timer tick; a restored game with saved
     * enemies skips this.
     */
    public void start() {
        gameOver = false;

        scheduleCreateUnits();

        if (enemies.size() == 0) {
            onScheduleCreateUnit(0f);
            onScheduleCreateUnit(0f);
        }

        soundPlayer.playTakeOff();
    }

    @Override
    public boolean onBackPressed() {
        // The back key is always consumed; it toggles pause only during play and not while a pause
        // menu action is running.
        if (!gameOver && !pauseMenu.isActionRunning()) {
            if (pauseMenu.getVisible()) {
                pauseMenu.hide();

                onResume();
            } else {
                onPause();
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        // paused comes from the superclass, and this guard stops repeated calls from showing the
        // menu again. After game over the scene still pauses, but without the pause menu, because
        // the game-over menu is already shown.
        if (!paused) {
            super.onPause();

            if (controller != null) {
                controller.setIsTouchEnabled(false);
            }

            if (steering != null) {
                steering.stop();
            }

            if (!gameOver) {
                pauseMenu.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes only when paused and with the pause menu hidden, so a resume call while the menu
        // is open leaves the game paused until the menu's Resume hides it.
        if (paused && !pauseMenu.getVisible()) {
            if (controller != null) {
                controller.setIsTouchEnabled(true);
            }

            if (steering != null) {
                steering.start();
            }

            super.onResume();
        }
    }

    @Override
    public void onSceneShowActionStarted() {
        super.onSceneShowActionStarted();

        // Plays the sliding sound as the scene's show transition begins.
        SoundPlayer.getInstance().playSliding();
    }

    @Override
    public void onSceneShowActionCompleted() {
        super.onSceneShowActionCompleted();
    }

    public void disableSubmitScore() {
        if (gameOverMenu != null) {
            gameOverMenu.enableSubmitScore(false);
        }
    }

    /**
     * Needs a player, so on a scene built with -1 this may be called only after deserialize.
     */
    public int getPlayerAircraftType() {
        return playerAircraft.getType();
    }

    /**
     * Runs after playerAttackEnemies in update, so the player may also attack a SAM in the same
     * frame; attempts stop at the first SAM for which attack returns true.
     */
    private void playerAttackSams(float dt) {
        if (playerAircraft.isAttackable()) {
            org.a.m.c targetPosition;
            int size = sams.size();
            for (int i = 0; i < size; i++) {
                HomingEnemy sam = sams.get(i);
                targetPosition = sam.getPositionRef();
                if (playerAircraft.attack(targetPosition)) {
                    break;
                }
            }
        }
    }

    public long getScore() {
        return score;
    }
}
